/*
 * Builds the car-insurance guide screen, with one tab for each of five records read from a bundled
 * text asset and an optional web tab. initData turns the asset into ZhiNanItem records, and initUI
 * labels the tabs from the first five. onCheckedChanged fills the picture and texts for the picked
 * tab and records it in currentIndex. onClick uses currentIndex to pick the record sent to
 * ZhiNanTuiJian. Script in the web tab can call callAndroid, which parses name/value pairs and
 * posts a phone-choice dialog back through handler.
 */
package cn.callalin.android.common.chexianzhinan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.callalin.android.common.R;
import cn.callalin.android.common.action.ActionLogger;
import cn.callalin.android.common.chexianzhinan.entity.ZhiNanItem;
import cn.callalin.android.common.util.LogUtils;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.module.ModuleManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车险指南浏览界面
 * 
 * 
 */

public class ZhiNanMain extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Tab numbers that match currentIndex for the five guide tabs; ZhiNanTuiJian maps each one to
	 * its own answer asset.
	 */
	public static final int PAGE_1 = 1;
	public static final int PAGE_2 = 2;
	public static final int PAGE_3 = 3;
	public static final int PAGE_4 = 4;
	public static final int PAGE_5 = 5;

	// 存放首页的父类数据
	private List entityList;
	/**
	 * Number of the tab in view: 0 for the web tab, 1 to 5 for the guide tabs. onClick reads
	 * record currentIndex - 1 from entityList.
	 */
	private int currentIndex = 1;
	private HorizontalScrollView scroll;
	/**
	 * Display width in pixels, read in initUI; each tab is a third of it wide, and scroll targets
	 * step by that third.
	 */
	private static int screenWidth;
	private ImageView imageLeft;
	private ImageView imageRight;
	private ImageView people;
	private TextView tvTop;
	private TextView tvBottom;
	private TextView tvQuestion;
	/**
	 * Phone number for both call buttons, read from preferences at the end of onCreate and passed
	 * to ZhiNanTuiJian as the "number" extra.
	 */
	public String number;

	public static final String SHARE_NAME = "ZhiNan";
	public static final String SHARE_KEY_HIDE = "showZhiNan";
	public static final String SHARE_KEY_NUMBER = "zhiNanPhoneNumber";
	/**
	 * Preference key for whether the web tab is shown; MODULE_HAOLI names the module whose folder
	 * holds that tab's index.html.
	 */
	public static final String SHARE_SHOW_HAOLI = "showZhiNanHaoLi";
	public static final String MODULE_HAOLI = "haoli";

	WebView webView;

	/**
	 * Created with the activity on the main thread, so callAndroid, which the WebView runs off the
	 * main thread, can post UI work here.
	 */
	final Handler handler = new Handler();

	// summary-content对拆分
	private String formatTitle(String source) {
		// Turns a raw title such as "[AB|CD]" into the two-line label "AB\nCD": the brackets are
		// dropped and the bar becomes a line break.
		return source.replace("[", "").replace("]", "").replace("|", "\n");
	}

	/**
	 * 从asset中获取数据
	 */
	private void initData() {
		// Each record takes eight lines in this order: title, description, question, an ignored
		// line, recommend title, types, content, information.
		entityList = new ArrayList();
		AssetManager mgr = this.getResources().getAssets();
		BufferedReader bf = null;
		try {
			String string = "";
			ZhiNanItem itm = null;
			InputStream ins = mgr.open("chexianzhinan/buy_insure.txt");
			bf = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
			// i counts 1 to 8 within a record; case 8 sets it to 0, and the i++ below makes it 1
			// again for the next title line.
			int i = 1;
			while ((string = bf.readLine()) != null) {
				switch (i) {
				case 1:
					itm = new ZhiNanItem();
					itm.setTitle(string);
					break;
				case 2:
					itm.setDescription(string);
					break;
				case 3:
					itm.setQuestion(string);
					break;
				case 4:
					break;
				case 5:
					itm.setRecommendTitle(string);
					break;
				case 6:
					itm.setTypes(string);
					break;
				case 7:
					itm.setContent(string);
					break;
				case 8:
					itm.setInformation(string);
					// A record is added only when its eighth line is read, so trailing lines that
					// don't make a full record are dropped.
					entityList.add(itm);
					i = 0;
					break;
				}
				i++;
			}
		} catch (Exception e) {
			// A read error is only logged; entityList keeps the full records read so far, and
			// initUI reads records 0 to 4.
			e.printStackTrace();
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 初始化UI控件 **/
	private void initUI() {
		// Must be found before showHaoLiIfNeed, which configures this WebView.
		webView = (WebView) findViewById(R.id.webview_haoli);

		// 显示SharedPreferences记录的haoli
		showHaoLiIfNeed();

		scroll = (HorizontalScrollView) findViewById(R.id.scroll_tabs);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		imageLeft = (ImageView) findViewById(R.id.image_left);
		imageRight = (ImageView) findViewById(R.id.image_right);
		RadioButton haoLi = (RadioButton) findViewById(R.id.rb_haoli);
		RadioButton rb01 = (RadioButton) findViewById(R.id.rb_01);
		RadioButton rb02 = (RadioButton) findViewById(R.id.rb_02);
		RadioButton rb03 = (RadioButton) findViewById(R.id.rb_03);
		RadioButton rb04 = (RadioButton) findViewById(R.id.rb_04);
		RadioButton rb05 = (RadioButton) findViewById(R.id.rb_05);
		// Each tab is one third of the screen wide, so three tabs fill the view and the rest are
		// reached by scrolling.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(screenWidth / 3,
				LinearLayout.LayoutParams.FILL_PARENT);
		haoLi.setLayoutParams(lparams);
		rb01.setLayoutParams(lparams);
		rb02.setLayoutParams(lparams);
		rb03.setLayoutParams(lparams);
		rb04.setLayoutParams(lparams);
		rb05.setLayoutParams(lparams);

		haoLi.setOnCheckedChangeListener(this);
		rb01.setOnCheckedChangeListener(this);
		rb02.setOnCheckedChangeListener(this);
		rb03.setOnCheckedChangeListener(this);
		rb04.setOnCheckedChangeListener(this);
		rb05.setOnCheckedChangeListener(this);

		rb01.setText(formatTitle(((ZhiNanItem) entityList.get(0)).getTitle()));
		rb02.setText(formatTitle(((ZhiNanItem) entityList.get(1)).getTitle()));
		rb03.setText(formatTitle(((ZhiNanItem) entityList.get(2)).getTitle()));
		rb04.setText(formatTitle(((ZhiNanItem) entityList.get(3)).getTitle()));
		rb05.setText(formatTitle(((ZhiNanItem) entityList.get(4)).getTitle()));
		// Found before a tab is checked: checking one fills these views.
		people = (ImageView) findViewById(R.id.image_people);
		tvTop = (TextView) findViewById(R.id.tv_top);
		tvBottom = (TextView) findViewById(R.id.tv_bottom);
		tvQuestion = (TextView) findViewById(R.id.tv_question);
		// Checking a tab fires onCheckedChanged, which fills the content views and scrolls, so the
		// first visible tab starts selected.
		if (haoLi.getVisibility() == View.VISIBLE) {
			haoLi.setChecked(true);
		} else {
			rb01.setChecked(true);
		}
		imageRight.setVisibility(ImageView.VISIBLE);

		tvQuestion.setText(((ZhiNanItem) entityList.get(0)).getQuestion());
		findViewById(R.id.btn_tuijian).setOnClickListener(this);
		findViewById(R.id.btn_call).setOnClickListener(this);
		findViewById(R.id.btn_detail_1).setOnClickListener(this);
		findViewById(R.id.btn_detail_2).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		scroll.setOnTouchListener(new ScrollTouchListener(this));

	}

	private void showHaoLiIfNeed() {
		// The flag defaults to false, so when no value is stored the web tab is hidden and the
		// WebView is left unconfigured.
		if (!NetUtils.getBoolean(SHARE_NAME, SHARE_SHOW_HAOLI, false))// 不显示
		{
			findViewById(R.id.rb_haoli).setVisibility(View.GONE);
		} else {
			webView.setVerticalScrollBarEnabled(false);
			webView.setVerticalScrollbarOverlay(false);
			webView.getSettings().setJavaScriptEnabled(true);
			// From API 17, only methods marked @JavascriptInterface, such as callAndroid, are
			// reachable from page script.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.addJavascriptInterface(this, "fuck");
			}
			webView.setWebViewClient(new HaoLiWebViewClient(this));
		}
	}

	// 展示对话框
	private void showMyDialog(List list, String event) {
		/********************* 自定义dialog *************************/
		List list_phone = new ArrayList(list);
		// Works on a copy of the pairs. When NetUtils.isEmpty reports it empty, a toast is shown
		// instead of the dialog.
		if (NetUtils.isEmpty(list_phone)) {
			NetUtils.showToast(this, "当前电话为空！");
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			// The dialog is shown before its window gets the zhinan_phone_dialog layout; the finds
			// below read views from that layout.
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.zhinan_phone_dialog);

			TextView tv_content_01 = (TextView) dialog.findViewById(R.id.tv_content_01);
			TextView tv_price_01 = (TextView) dialog.findViewById(R.id.tv_price_01);
			TextView tv_content_02 = (TextView) dialog.findViewById(R.id.tv_content_02);
			TextView tv_price_02 = (TextView) dialog.findViewById(R.id.tv_price_02);

			tv_content_01.setText((CharSequence) ((ZhiNanPair) list_phone.get(0)).first);
			tv_price_01.setText((CharSequence) ((ZhiNanPair) list_phone.get(0)).second);

			// With a single pair, the second row is hidden, though it still gets the click
			// listener below.
			if (list_phone.size() > 1) {
				tv_content_02.setText((CharSequence) ((ZhiNanPair) list_phone.get(1)).first);
				tv_price_02.setText((CharSequence) ((ZhiNanPair) list_phone.get(1)).second);
			} else {
				View view = dialog.findViewById(R.id.layout_phone_02);
				view.setVisibility(View.GONE);
			}

			View secondPhoneLayout = dialog.findViewById(R.id.layout_phone_02);
			View firstPhoneLayout = dialog.findViewById(R.id.layout_phone_01);

			// One listener serves cancel and both rows, and it is given the pairs, the dialog and
			// the event name.
			PhoneDialogListener pdl = new PhoneDialogListener(this, list_phone, dialog, event);

			View btn_cancle = dialog.findViewById(R.id.btn_dialog_cancel);
			btn_cancle.setOnClickListener(pdl);
			secondPhoneLayout.setOnClickListener(pdl);
			firstPhoneLayout.setOnClickListener(pdl);

		}
	}

	/** 更新箭头显示 **/
	final void updataArrow() {

		// The measured width serves as the scroll limit when the web tab shows. When it is hidden,
		// five tabs each a third wide leave two thirds of the screen to scroll, e.g. 1080 pixels
		// gives 720.
		int showWidth = scroll.getMeasuredWidth();
		if (findViewById(R.id.rb_haoli).getVisibility() == View.GONE) {
			showWidth = (getWindowManager().getDefaultDisplay().getWidth() / 3) * 2;
		}

		// Each arrow uses a 10-pixel margin. At exactly 10, or exactly showWidth - 10, neither
		// test fires and the arrow keeps its previous state.
		if (scroll.getScrollX() > 10) {
			imageLeft.setVisibility(ImageButton.VISIBLE);
		}
		if (scroll.getScrollX() < 10) {
			imageLeft.setVisibility(ImageButton.GONE);

		}
		if (scroll.getScrollX() > showWidth - 10) {
			imageRight.setVisibility(ImageButton.GONE);
		}
		if (scroll.getScrollX() < showWidth - 10) {
			imageRight.setVisibility(ImageButton.VISIBLE);
		}

	}

	// 被webview调用
	@JavascriptInterface
	public boolean callAndroid(String mess) {
		// Input is "&"-joined key=value entries. The loop index counts the event entry too: even
		// indexes keep a value and odd ones pair it with their own. For "a=x&b=y&event=e", index 0
		// keeps x, index 1 adds (x, y) and index 2 sets the event. With the event first, index 1
		// would pair null with x.
		String[] params = mess.split("&");
		String event = "";
		final List tempList = new ArrayList();
		String temp = null;
		String[] keyValue = null;
		for (int i = 0; i < params.length; i++) {
			keyValue = params[i].split("=");
			if ("event".equals(keyValue[0])) {
				event = keyValue[1];
				continue;
			}
			if (i % 2 == 0) {
				temp = keyValue[1];
			} else {
				ZhiNanPair pair = new ZhiNanPair(temp, keyValue[1]);
				tempList.add(pair);
			}

		}
		final String phoneEvent = event;
		// The dialog is built on the UI thread through handler, not on the script-call thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showMyDialog(tempList, phoneEvent);
			}
		});

		// Always returns false, whatever the input.
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Fires for both the tab losing its check and the one gaining it. The losing tab only
		// resets its color, and the web tab also swaps layout_content back in.
		int id = buttonView.getId();
		if (id == R.id.rb_haoli) {
			if (isChecked) {
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_checked));
				findViewById(R.id.layout_content).setVisibility(View.GONE);
				findViewById(R.id.webview_haoli).setVisibility(View.VISIBLE);

				// If index.html exists under the haoli module path, it is loaded as a file URL;
				// otherwise the bundled error page from assets is shown.
				ModuleManager.init();
				String mainPage = ModuleManager.getModule(MODULE_HAOLI).getPath() + "/index.html";
				if (new File(mainPage).exists()) {
					ModuleManager.init();
					webView.loadUrl("file://" + ModuleManager.getModule(MODULE_HAOLI).getPath() + "/index.html");
				} else {
					webView.loadUrl("file:///android_asset/" + "chexianzhinan" + "/haoli_error/" + "index.html");
					LogUtils.debug("info", "read assets");
				}

				currentIndex = 0;
			} else {
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_normal));
				findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
				findViewById(R.id.webview_haoli).setVisibility(View.GONE);
			}
		} else if (id == R.id.rb_01) {
			if (isChecked) {
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_checked));
				people.setImageDrawable(getResources().getDrawable(R.drawable.zhinan_people_1));
				// The first tab's top text is title characters 1 to 4, skipping the opening
				// character.
				tvTop.setText(((ZhiNanItem) entityList.get(0)).getTitle().substring(1, 5));
				tvBottom.setText(((ZhiNanItem) entityList.get(0)).getDescription());
				tvQuestion.setText(((ZhiNanItem) entityList.get(0)).getQuestion());
				currentIndex = 1;
			} else {
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_normal));
			}
		} else if (id == R.id.rb_02) {
			if (isChecked) {
				String top = ((ZhiNanItem) entityList.get(1)).getTitle();
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_checked));
				people.setImageDrawable(getResources().getDrawable(R.drawable.zhinan_people_2));
				// For "[AB|CD]", indexOf gives 3, and substring(4, 6) yields "CD": the text after
				// the bar without the last character.
				tvTop.setText(top.substring(top.indexOf("|") + 1, top.length() - 1));
				tvBottom.setText(((ZhiNanItem) entityList.get(1)).getDescription());
				tvQuestion.setText(((ZhiNanItem) entityList.get(1)).getQuestion());
				currentIndex = 2;
			} else {
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_normal));
			}
		} else if (id == R.id.rb_03) {
			if (isChecked) {
				String top = ((ZhiNanItem) entityList.get(2)).getTitle();
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_checked));
				people.setImageDrawable(getResources().getDrawable(R.drawable.zhinan_people_3));
				tvTop.setText(top.substring(top.indexOf("|") + 1, top.length() - 1));
				tvBottom.setText(((ZhiNanItem) entityList.get(2)).getDescription());
				tvQuestion.setText(((ZhiNanItem) entityList.get(2)).getQuestion());
				currentIndex = 3;
			} else {
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_normal));
			}
		} else if (id == R.id.rb_04) {
			if (isChecked) {
				String top = ((ZhiNanItem) entityList.get(3)).getTitle();
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_checked));
				people.setImageDrawable(getResources().getDrawable(R.drawable.zhinan_people_4));
				tvTop.setText(top.substring(top.indexOf("|") + 1, top.length() - 1));
				tvBottom.setText(((ZhiNanItem) entityList.get(3)).getDescription());
				tvQuestion.setText(((ZhiNanItem) entityList.get(3)).getQuestion());
				currentIndex = 4;
			} else {
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_normal));
			}
		} else {
			// Any id not matched above is handled as tab 5.
			if (isChecked) {
				String top = ((ZhiNanItem) entityList.get(4)).getTitle();
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_checked));
				people.setImageDrawable(getResources().getDrawable(R.drawable.zhinan_people_5));
				tvTop.setText(top.substring(top.indexOf("|") + 1, top.length() - 1));
				tvBottom.setText(((ZhiNanItem) entityList.get(4)).getDescription());
				tvQuestion.setText(((ZhiNanItem) entityList.get(4)).getQuestion());
				currentIndex = 5;
			} else {
				buttonView.setTextColor(getResources().getColor(R.color.zhinan_tab_normal));
			}
		}
		scroll.setSmoothScrollingEnabled(true);
		// Scrolls so the chosen tab sits in the second slot. With no web tab, tab n starts at
		// (n-1) thirds, so the target is (n-2) thirds: tab 3 on a 1080-pixel screen gives 360. Tab
		// 1, or the web tab, gives a negative target.
		if (findViewById(R.id.rb_haoli).getVisibility() == View.GONE) {
			scroll.smoothScrollTo((screenWidth / 3) * (currentIndex - 2), 0);
		} else {
			scroll.smoothScrollTo((screenWidth / 3) * (currentIndex - 1), 0);
		}
		updataArrow();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v.getId() == R.id.btn_tuijian) {
			intent = new Intent(ZhiNanMain.this, ZhiNanTuiJian.class);
			Bundle bundle = new Bundle();
			// Passes the record for the current tab, its number as pageIndex and the phone number;
			// ZhiNanTuiJian picks its answer file from pageIndex.
			bundle.putSerializable("data", (Serializable) entityList.get(currentIndex - 1));
			intent.putExtras(bundle);
			intent.putExtra("pageIndex", currentIndex);
			intent.putExtra("number", number);
		} else if (v.getId() == R.id.btn_detail_2) {
			intent = new Intent(ZhiNanMain.this, ZhiNanDetail.class);
			// "____index____" tells ZhiNanDetail which of its two contents to show.
			intent.putExtra("____index____", 2);
		} else if (v.getId() == R.id.btn_detail_1) {
			intent = new Intent(ZhiNanMain.this, ZhiNanDetail.class);
			intent.putExtra("____index____", 1);
		} else if (v.getId() == R.id.btn_back) {
			this.finish();
		} else if (v.getId() == R.id.btn_call) {
			// The call is made through ActionLogger, tagged "baoxian".
			ActionLogger.getInstance().callPhone(number, "baoxian");
		}
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (SecurityException exception) {
				intent.setAction(Intent.ACTION_DIAL);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhinan_main);
		initData();
		initUI();
		// Read after initUI, so the first tab's check runs before number is set; a built-in
		// default is used when nothing is stored.
		number = NetUtils.getString(SHARE_NAME, SHARE_KEY_NUMBER, "4000000000");
	}

}
