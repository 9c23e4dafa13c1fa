/*
 * Shows a six-page help guide in a GuidePageView and listens to its page events. Swiping past the
 * last page scrolls once more and finishes the activity about a second later. Back finishes only
 * when __allow_exit__ is true, which is the default.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import cn.callalin.android.common.ui.GuidePageView;
import cn.callalin.android.common.ui.PageExceedListener;
import cn.callalin.android.common.ui.ScrollLayout;
import cn.callalin.android.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity implements PageExceedListener {
	GuidePageView pager;

	/**
	 * ARGB value: black with alpha 0xAB (171 of 255), so the guide is translucent.
	 */
	private final int backgroundColor = 0xAB000000;
	private boolean allowExit;
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List<View> views = new ArrayList<View>();

		// The array order is the page order.
		int[] ids = new int[] { R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4, R.drawable.help5, R.drawable.help6 };

		for (int id : ids) {
			View view = new View(this);
			view.setBackgroundResource(id);
			views.add(view);
		}

		pager = new GuidePageView(this, views, 0, null, null, null);
		pager.setBackgroundColor(backgroundColor);
		pager.setPageListener(this);
		pager.init();

		setContentView(pager);

		Intent intent = getIntent();

		allowExit = intent.getBooleanExtra("__allow_exit__", true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back is consumed even when exit is not allowed, so the guide cannot be closed with
			// it in that case.
			if (allowExit)
				finish();
			result = true;
		} else {

			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPageStartExceedLeft() {
		LogUtils.debug("HelpGuide", "pageStartExceedLeft...");
	}

	@Override
	public void onPageStartExceedRight() {
		LogUtils.debug("HelpGuide", "pageStartExceedRight...");
	}

	@Override
	public boolean onPageEndExceedLeft() {
		LogUtils.debug("HelpGuide", "pageEndExceedLeft+++...");

		return false;
	}

	@Override
	public boolean onPageEndExceedRight(ScrollLayout sl) {
		LogUtils.debug("HelpGuide", "pageEndExceedRight+++...");

		// leaving past the last page closes the guide after a short delay
		Thread t = new Thread() {

			@Override
			public void run() {

				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						HelpActivity.this.finish();
					}
				});
			}
		};

		t.start();
		sl.scrollToPage(sl.getCurrentPage() + 1);
		return true;
	}
}
