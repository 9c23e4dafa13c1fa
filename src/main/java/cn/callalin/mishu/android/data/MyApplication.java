/*
 * Keeps one process-wide application object that other code reaches through the static
 * getInstance. The object is set in onCreate and cleared in onTerminate. onCreate registers the
 * object with the shared config and then builds the managers once under a lock, so the manager
 * getters return null until it has run. Each screen is built by its getter on first request with
 * the given Main parent and is then reused; setters let callers replace or clear it. loadDrawable
 * decodes images from the assets folder, shrinks any that are too wide for the screen, and caches
 * them through weak references keyed by file name.
 */
package cn.callalin.mishu.android.data;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.mishu.android.Main;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.ui.DetailPage;
import cn.callalin.mishu.android.ui.DetailView;
import cn.callalin.mishu.android.ui.HomePage;
import cn.callalin.mishu.android.ui.ListPage;
import cn.callalin.mishu.android.ui.ProfileView;
import cn.callalin.mishu.android.ui.common.CommonDialog;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

	/**
	 * Null before onCreate and again after onTerminate.
	 */
	private static MyApplication instance;

	/**
	 * Set to true before any manager is built, so a later call to initManagers skips construction,
	 * even one made while the managers are still being built.
	 */
	private volatile boolean initialized;

	/**
	 * Maps an asset file name to a WeakReference holding its Drawable. The map is created in
	 * initManagers, so loadDrawable can be used only after onCreate has run.
	 */
	private Map drawableCache;
	/**
	 * The screen fields stay null until their getter first runs or a setter assigns them.
	 */
	private HomePage mainMenu;

	private ListPage searchView;
	private DetailPage settingsView;
	private ProfileView profileView;
	private DetailView detailView;

	private NetworkManager networkManager;
	private SettingsManager settingsManager;
	private CityPolicy sessionManager;
	private PreferenceManager preferenceManager;

	private AppManager appManager;
	private CommonDialog commonDialog;

	public static MyApplication getInstance() {
		return instance;
	}

	private void initManagers() {
		synchronized (this) {
			if (!initialized) {

				// 确保多线程不会引起重复初始化
				initialized = true;
				appManager = new AppManager();
				settingsManager = new SettingsManager();
				preferenceManager = new PreferenceManager();
				sessionManager = new CityPolicy();
				networkManager = new NetworkManager();

				drawableCache = new HashMap();
			}
		}
	}

	public final Drawable loadDrawable(String fileName) {
		return loadBitmapDrawable(fileName, drawableCache);
	}

	private Drawable loadBitmapDrawable(String fileName, Map cache) {
		Drawable drawable = null;
		// An entry whose drawable has been garbage-collected is dropped here, and the image is
		// decoded again below.
		WeakReference ref = (WeakReference) cache.get(fileName);
		if (ref != null) {
			drawable = (Drawable) ref.get();
			if (drawable == null) {
				// drawable did not survive garbage collection
				cache.remove(fileName);
			}
		}
		if (drawable == null) {
			InputStream input = null;
			try {
				AssetManager mgr = getAssets();
				input = mgr.open(fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(input);

				DisplayMetrics displayMetrics = getDisplayMetrics();
				// Leaves a 40-pixel margin. For example, on a 480-pixel-wide screen w is 440, so
				// an 880-pixel-wide image gets a scale of 0.5 and becomes 440 pixels wide, with
				// its height halved too.
				int w = displayMetrics.widthPixels - 40;

				// 宽度超过屏幕时按比例缩小
				if (bitmap.getWidth() > w) {
					Log.i("AppDebug", "超过了。。。。。。。");

					Matrix matrix = new Matrix();
					float scal = w * 1.0f / bitmap.getWidth();
					matrix.postScale(scal, scal);// 缩放和变形可以用matrix进行控制
					// Uses the same factor for both axes so the aspect ratio is kept, and turns on
					// filtering for the downscale.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}

				drawable = new BitmapDrawable(bitmap);
				ref = new WeakReference(drawable);
				cache.put(fileName, ref);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the asset stream whether or not decoding succeeded.
				AppUtils.closeQuietly(input);
			}
		}

		return drawable;
	}

	public final AppManager getAppManager() {
		return appManager;
	}

	/**
	 * The parent is used only on the first call; later calls return the existing page even if a
	 * different parent is passed. The other view getters below behave the same way.
	 */
	public final HomePage getMainMenu(Main parent) {
		if (mainMenu == null) {
			mainMenu = new HomePage(parent);
		}

		return mainMenu;
	}

	public final CommonDialog getCommonDialog(Main parent) {
		if (commonDialog == null) {
			commonDialog = new CommonDialog(parent);
		}
		return commonDialog;
	}

	public final ListPage getSearchView(Main parent) {
		if (searchView == null) {
			searchView = new ListPage(parent);
		}

		return searchView;
	}

	public final ProfileView getProfileView(Main parent) {
		if (profileView == null) {
			profileView = new ProfileView(parent);
		}

		return profileView;
	}

	public final DetailView getDetailView(Main parent) {
		if (detailView == null) {
			detailView = new DetailView(parent);
		}

		return detailView;
	}

	public final DetailPage getSettingsView(Main parent) {
		if (settingsView == null) {
			settingsView = new DetailPage(parent);
		}

		return settingsView;
	}

	public final SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public final PreferenceManager getPreferenceManager() {
		return preferenceManager;
	}

	public final CityPolicy getSessionManager() {
		return sessionManager;
	}

	public final NetworkManager getNetworkManager() {
		return networkManager;
	}

	/**
	 * Builds a new DisplayMetrics from the default display on each call, so it reflects the
	 * current orientation.
	 */
	public final DisplayMetrics getDisplayMetrics() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Passing null makes the matching getter build a new instance the next time it is called.
	 */
	public final void setMainMenu(HomePage mainMenu) {
		this.mainMenu = mainMenu;
	}

	public final void setCommonDialog(CommonDialog commonDialog) {
		this.commonDialog = commonDialog;
	}

	public final void setSearchView(ListPage searchView) {
		this.searchView = searchView;
	}

	public final void setProfileView(ProfileView profileView) {
		this.profileView = profileView;
	}

	public final void setDetailView(DetailView detailView) {
		this.detailView = detailView;
	}

	public final void setSettingsView(DetailPage settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public void onCreate() {
		Log.i("AppDebug", "@@@@@@@@@@@@@@@@@Application.onCreate...");

		super.onCreate();
		// getInstance returns this object from here on, but the manager getters still return null
		// until initManagers below has finished.
		MyApplication.instance = this;
		CallalinConfig.setApplication(this);

		// 初始化manager
		initManagers();

	}

	@Override
	public void onTerminate() {
		Log.i("AppDebug", "@@@@@@@@@@@@@@@@@Application.onTerminate...");

		super.onTerminate();
		// Code that calls getInstance after this point gets null.
		MyApplication.instance = null;
	}
}
