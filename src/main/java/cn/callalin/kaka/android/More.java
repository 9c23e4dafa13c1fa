/*
 * Builds the settings and "more" menu. The activity is the single click handler for all twelve
 * option rows and branches on the view id to open a screen, a web page, a share chooser or an
 * update check. City selection goes through SelectCity with request code 1003. When the user picks
 * a different city, it is saved through the CityManager and recorded in cityChanged. That flag
 * decides whether the back key finishes with RESULT_OK or RESULT_CANCELED.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.activity.FeedBack;
import cn.callalin.android.common.activity.Privacy;
import cn.callalin.android.common.activity.web.WebViewHelper;
import cn.callalin.android.common.manager.UpdateManager;
import cn.callalin.android.common.utils.AreaUtils;
import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.kaka.android.data.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class More extends Activity implements OnClickListener {

	private TextView	currentCityView;
	private Handler		handler			= new Handler();
	/**
	 * Stays true for the rest of this screen's life once any different city is saved. The caller
	 * learns of it only through finishWithResult.
	 */
	private boolean		cityChanged;

	final void finishWithResult() {
		if (cityChanged) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private void startPage(Class<?> c) {
		startActivity(new Intent(this, c));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1003:
				String newCityName = data.getStringExtra("__select_city_result__");
				String oldCityName = MyApplication.getInstance().getCityManager().getCityName();
				// Picking the current city again changes nothing and leaves cityChanged as it was.
				if (!NetUtils.isEqual(newCityName, oldCityName)) {
					cityChanged = true;
					MyApplication.getInstance().getCityManager().setCityName(newCityName);
					// Saved at once, so the new city is stored even if this screen is later closed
					// some other way than by the back key.
					MyApplication.getInstance().getCityManager().save();
					currentCityView.setText(newCityName);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.option_my_car:
			startPage(Carport.class);
			break;
		case R.id.option_city_setting:
			// Copies the area list into an ArrayList, because putParcelableArrayListExtra needs
			// that type. Level 1 starts the picker at the province stage.
			ArrayList areas = new ArrayList();
			areas.addAll(AreaUtils.getAreaList());
			Intent intent = new Intent(this, SelectCity.class);
			intent.putExtra("__title__", "请选择省份");
			intent.putExtra("__selected_level_", 1);
			intent.putParcelableArrayListExtra("__data_list__", areas);
			startActivityForResult(intent, 1003);
			break;
		case R.id.option_feed_back:
			startPage(FeedBack.class);
			break;
		case R.id.option_sjbb:
			// This and the other web options add the channel from UpdateManager as a query
			// parameter and open the page with a fixed title.
			WebViewHelper.openWebPage(this,
					"http://ad.app.example/driver-assit/android/index.htm?qudao=" + UpdateManager.getChannel(),
					"司机必备");
			break;
		case R.id.option_jptj:
			WebViewHelper.openWebPage(this,
					"http://ad.app.example/recommend/android/index.htm?qudao=" + UpdateManager.getChannel(),
					"精品推荐");
			break;
		case R.id.option_share:
			StringBuilder content = new StringBuilder();
			content.append("车主工具包含全国交通违章查询、洗车指数和限行提醒等车主常用功能，快给手机装上吧！");
			content.append("官网");
			content.append("http://www.app.example");

			// Points at the share icon inside this app's own resources by its resource id.
			Uri imageUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/"
					+ R.drawable.share_icon);
			try {
				// The stream is opened and closed at once; an IOException is only printed, and
				// sharing goes on anyway.
				InputStream shareStream = getContentResolver().openInputStream(imageUri);
				if (shareStream != null) {
					shareStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			Intent it = new Intent(Intent.ACTION_SEND);
			if (imageUri != null) {
				it.putExtra(Intent.EXTRA_STREAM, imageUri);
				it.setType("image/*");
				it.putExtra("sms_body", content.toString());
			} else {
				it.setType("text/plain");
			}
			it.putExtra(Intent.EXTRA_TEXT, content.toString());
			startActivity(Intent.createChooser(it, "请选择分享的方式"));
			break;
		case R.id.option_platforms:
			WebViewHelper.openWebPage(
							this,
							"http://ad.app.example/product/app/m/more/platform/android/index.htm?qudao="
									+ UpdateManager.getChannel(),
							"支持平台");
			break;
		case R.id.option_business:
			WebViewHelper.openWebPage(
							this,
							"http://ad.app.example/product/app/m/more/cooperation/android/index.htm?qudao="
									+ UpdateManager.getChannel(),
							"商务合作");
			break;
		case R.id.option_jiaoguanju:
			WebViewHelper.openWebPage(
							this,
							"http://ad.app.example/product/app/m/more/jiaoguanju/android/index.htm?qudao="
									+ UpdateManager.getChannel(),
							"交管局技术支持");
			break;
		case R.id.option_check_update:
			// The update check gets this screen's handler, which runs on the main thread.
			UpdateManager.getInstance().checkUpdate(this, handler);
			break;
		case R.id.option_privacy:
			startPage(Privacy.class);
			break;
		case R.id.option_about:
			startPage(About.class);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_option);
		currentCityView = (TextView) findViewById(R.id.option_current_city);
		currentCityView.setText(MyApplication.getInstance().getCityManager().getCityName());
		Button btnBack = (Button) findViewById(R.id.top_back);
		btnBack.setOnClickListener(new MoreBackClickListener(this));
		int[] ids = { R.id.option_my_car, R.id.option_city_setting, R.id.option_feed_back, R.id.option_share, R.id.option_sjbb,
				R.id.option_jptj, R.id.option_platforms, R.id.option_business, R.id.option_jiaoguanju, R.id.option_check_update,
				R.id.option_privacy, R.id.option_about };
		// Wires every option row to onClick. A row id added here needs a matching case there, or
		// its clicks do nothing.
		for (int i = 0; i < ids.length; ++i) {
			findViewById(ids[i]).setOnClickListener(this);
		}
		// Boolean resources decide whether the two optional rows are hidden. Their wrapper views
		// are hidden, not just the rows themselves.
		boolean showJP = getResources().getBoolean(R.bool.showJP);
		boolean showSJ = getResources().getBoolean(R.bool.showSJ);
		if (!showJP) {
			findViewById(R.id.option_line_jptj_wrap).setVisibility(View.GONE);
		}
		if (!showSJ) {
			findViewById(R.id.option_line_sjbb_wrap).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through finishWithResult, so the caller gets the city-change result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
