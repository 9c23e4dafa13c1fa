/*
 * Collects a feedback text and an 11-digit mobile number and sends them to the server by HTTP GET.
 * Both fields are kept as a draft in the private preferences file "mc_feedback.db": onCreate fills
 * them back in, and onPause saves them cut to 32 characters for the number and 200 for the text.
 * submit checks the input, shows a progress dialog and starts FeedBackSubmitThread. sendFeedback
 * builds and calls the request, and postFinish hands FeedBackFinishRunnable to the handler.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Layouts;
import cn.callalin.android.common.Strings;
import cn.callalin.android.common.util.AppUtils;
import cn.callalin.android.common.utils.HttpUtils;
import cn.callalin.android.common.utils.NetUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.regex.Pattern;

public class FeedBack extends Activity{
	EditText contentEdit,phoneEdit;
	/**
	 * Created together with the activity, so it is bound to the UI thread's looper; postFinish
	 * relies on this to run the finish step there.
	 */
	Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.feedback);
	
		((Button)findViewById(Ids.btn_action)).setOnClickListener(new FeedBackSubmitListener(this));
		((Button)findViewById(Ids.btn_cancel)).setOnClickListener(new FeedBackCancelListener(this));
		contentEdit = ((EditText)findViewById(Ids.feedback_content));
		phoneEdit = ((EditText)findViewById(Ids.feedback_phone));
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Same file and keys that onPause writes; an empty stored string leaves the field as the
		// layout set it.
		SharedPreferences sp = getSharedPreferences("mc_feedback.db", Context.MODE_PRIVATE);
		if(!NetUtils.isEmpty(sp.getString("link", ""))){
			phoneEdit.setText(sp.getString("link", ""));
		}
		if(!NetUtils.isEmpty(sp.getString("content", ""))){
			contentEdit.setText(sp.getString("content", ""));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saved on every pause, so the draft survives leaving the screen; an empty field
		// overwrites any earlier draft with an empty string.
		SharedPreferences sp = getSharedPreferences("mc_feedback.db", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		String phone = phoneEdit.getText().toString();
		String content = contentEdit.getText().toString();
		if(!NetUtils.isEmpty(phone)){
			// Cut to the same 32 characters that sendFeedback sends, e.g. a 40-digit entry is
			// stored as its first 32.
			editor.putString("link", phone.length()>32?phone.substring(0, 32):phone);
		}
		else{
			editor.putString("link", "");
		}
		if(!NetUtils.isEmpty(content)){
			editor.putString("content", content.length()>200?content.substring(0, 200):content);
		}else{
			editor.putString("content","");
		}
		editor.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	void submit(){
		String content = contentEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		// Content must be non-empty, and the whole number must match 1, then a digit from 3 to 9,
		// then nine more digits: 13812345678 passes, while 12812345678 (second digit 2) or a
		// 10-digit entry is rejected.
		if(NetUtils.isEmpty(content)){
			NetUtils.toast(this, "反馈内容不能为空！");
		}else if(!Pattern.compile("1[3-9][0-9]{9}").matcher(phone).matches()){//校验手机号码
			NetUtils.toast(this, "请输入合法的手机号码！");
		}else{
			// The dialog goes to FeedBackSubmitThread together with the checked values.
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("正在提交信息，请稍侯...");
			dialog.show();
			new FeedBackSubmitThread(this, dialog, content, phone).start();
		}
	}
	
	void showMessage(String message){
		NetUtils.toast(this, message);
	}
	
	void sendFeedback(String content, String phone) throws IOException{
		// Both values are cut again here because submit does not shorten them. Every value is
		// URL-encoded in UTF-8, so characters such as & or spaces in the text cannot split the
		// query string.
		String shortContent = content.length()>200?content.substring(0, 200):content;
		String shortPhone = phone.length()>32?phone.substring(0, 32):phone;
		String url = MessageFormat.format(getResources().getString(Strings.feedback_url)
				+ "?type=feedback&content={0}&phone={1}&pf=android&im={2}&ver={3}&pr={4}",
				URLEncoder.encode(shortContent, "UTF-8"), URLEncoder.encode(shortPhone, "UTF-8"),
				URLEncoder.encode(NetUtils.getImei(), "UTF-8"),
				URLEncoder.encode(AppUtils.getVersionName(), "UTF-8"),
				URLEncoder.encode(getResources().getString(Strings.product), "UTF-8"));
		//服务器返回 OK 表示提交成功
		if(!"OK".equals(HttpUtils.httpGet(url))){
			// Any reply other than exactly "OK", including null, comes out as this IOException,
			// whose message can be shown to the user as is.
			throw new IOException("提交反馈信息失败，请稍侯再试！");
		}
	}
	
	void postFinish(){
		handler.post(new FeedBackFinishRunnable(this));
	}
}
