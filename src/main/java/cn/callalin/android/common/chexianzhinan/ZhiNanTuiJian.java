/*
 * Shows the recommendation screen for one guide record passed from ZhiNanMain: its recommend
 * title, content, information and up to seven option buttons named by its types. pageIndex picks
 * one of five asset files, which ZhiNanDetail.parseItems turns into entries stored in answerMap,
 * type to content. Tapping an option looks up its label there and shows the text in a dialog. The
 * other buttons go back, call the "number" extra, or open CheXianJiSuanStep1.
 */
package cn.callalin.android.common.chexianzhinan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.R;
import cn.callalin.android.common.action.ActionLogger;
import cn.callalin.android.common.chexianjisuan.CheXianJiSuanStep1;
import cn.callalin.android.common.chexianzhinan.model.ZhiNanEntry;
import cn.callalin.android.common.chexianzhinan.entity.ZhiNanItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车险指南推荐界面
 * 
 */
public class ZhiNanTuiJian extends Activity implements View.OnClickListener {

	private TextView titleText;// 标题
	private TextView subtitleText;// 副标题
	private TextView detailText;// 正文
	private Button option1Button;// 按钮一
	private Button option2Button;// 按钮二
	private Button option3Button;// 按钮三
	private Button option4Button;// 按钮四
	private Button option5Button;// 按钮五
	private Button option6Button;// 按钮六
	private Button option7Button;// 按钮七
	private Button[] optionButtons;
	/**
	 * Maps an option label to its answer text; it is filled at the end of onCreate from the page's
	 * asset file.
	 */
	private Map answerMap;// 设置答案结果map

	@Override
	public void onClick(View v) {
		// The cast runs for every click, so each view given this listener must be a Button.
		Button button = (Button) v;
		if (v.getId() == R.id.btn_back) {
			this.finish();
		} else if (v.getId() == R.id.btn_tuijian_call) {
			Intent intent = getIntent();
			String str = intent.getStringExtra("number");
			ActionLogger.getInstance().callPhone(str, "baoxian");
		} else if (v.getId() == R.id.btn_jisuan) {
			Intent intent = new Intent(this,CheXianJiSuanStep1.class);
			this.startActivity(intent);
		} else {
			// The trimmed label must equal a parsed entry type; with no match, HashMap returns
			// null and the dialog shows no content.
			String content = (String) answerMap.get(button.getText().toString().trim());
			String type = button.getText().toString().trim();
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.zhinan_tuijian_dialog);
			TextView tv_content = (TextView) dialog.findViewById(R.id.tv_dialog_content);
			TextView tv_price = (TextView) dialog.findViewById(R.id.tv_dialog_type);
			tv_content.setText(content);
			tv_price.setText(type);
			View btn_cancel = dialog.findViewById(R.id.btn_dialog_close);
			btn_cancel.setOnClickListener(new DetailDialogListener(this, dialog));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhinan_tuijian);
		titleText = (TextView) findViewById(R.id.tv_title);
		subtitleText = (TextView) findViewById(R.id.tv_subtitle);
		detailText = (TextView) findViewById(R.id.tv_detail);
		option1Button = (Button) findViewById(R.id.btn_option_1);
		option2Button = (Button) findViewById(R.id.btn_option_2);
		option3Button = (Button) findViewById(R.id.btn_option_3);
		option4Button = (Button) findViewById(R.id.btn_option_4);
		option5Button = (Button) findViewById(R.id.btn_option_5);
		option6Button = (Button) findViewById(R.id.btn_option_6);
		option7Button = (Button) findViewById(R.id.btn_option_7);
		TextView tv_index = (TextView) findViewById(R.id.tv_index);
		ZhiNanItem zloadEntity01 = (ZhiNanItem) this.getIntent().getSerializableExtra("data");
		String summery = zloadEntity01.getTitle();
		// A title of up to six characters is shown without its first and last characters; a longer
		// one shows the five characters before its last. For example, "[ABCD]" gives "ABCD".
		if (summery.length() <= 6) {
			tv_index.setText(summery.substring(1, summery.length() - 1));
		} else {
			tv_index.setText(zloadEntity01.getTitle().substring(summery.length() - 6, summery.length() - 1));
		}

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_tuijian_call).setOnClickListener(this);
		findViewById(R.id.btn_jisuan).setOnClickListener(this);
		optionButtons = new Button[] { option1Button, option2Button, option3Button, option4Button, option5Button,
				option6Button, option7Button };

		ZhiNanItem zloadEntity = (ZhiNanItem) this.getIntent().getSerializableExtra("data");
		int pageIndex = this.getIntent().getIntExtra("pageIndex", 1);
		/**** 入参内容 *****/
		String title = zloadEntity.getRecommendTitle();
		// Each field keeps the piece after the first full-width colon, up to any second one; types
		// are then split on the full-width comma.
		String content = zloadEntity.getContent().split("：")[1];
		String infomation = zloadEntity.getInformation().split("：")[1];
		String[] type = zloadEntity.getTypes().split("：")[1].split("，");

		titleText.setText(title);
		subtitleText.setText(content);
		detailText.setText(infomation);
		// Buttons beyond the number of types are made invisible, which keeps their layout space,
		// and get no listener.
		for (int i = 0; i < optionButtons.length; i++) {
			if (i < type.length) {
				optionButtons[i].setText(type[i]);
				optionButtons[i].setOnClickListener(this);
			} else {
				optionButtons[i].setVisibility(Button.INVISIBLE);
			}
		}
		/************** 文件源 *****************/
		String filePath = null;
		// pageIndex defaults to 1; a value outside 1 to 5 leaves filePath null when it is passed
		// to parseItems.
		switch (pageIndex) {
		case ZhiNanMain.PAGE_1:
			filePath = "chexianzhinan/insure_girl.txt";
			break;
		case ZhiNanMain.PAGE_2:
			filePath = "chexianzhinan/insure_bird_new.txt";
			break;
		case ZhiNanMain.PAGE_3:
			filePath = "chexianzhinan/insure_bird_old.txt";
			break;
		case ZhiNanMain.PAGE_4:
			filePath = "chexianzhinan/insure_new.txt";
			break;
		case ZhiNanMain.PAGE_5:
			filePath = "chexianzhinan/insure_old.txt";
			break;
		}
		/************** 文件源 *****************/
		// 获取数据结构
		new ZhiNanDetail();
		List list = ZhiNanDetail.parseItems(filePath);
		answerMap = new HashMap();
		// When two entries share a type, the later one overwrites the earlier one in answerMap.
		for (int i = 0; i < list.size(); i++) {
			answerMap.put(((ZhiNanEntry) list.get(i)).getType(), ((ZhiNanEntry) list.get(i)).getContent());
		}

	}

}
