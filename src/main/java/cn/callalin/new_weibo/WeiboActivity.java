/*
 * Shares a message and an optional image through a remote sharing service, or only binds an
 * account when the bindBlog extra is set. onCreate shows a progress dialog, sets up the WebView
 * with PageClient and starts LoginThread. login asks the service whether the account is already
 * authorized; it then uploads at once, broadcasts onWeiboBindAction for a bind, or loads the
 * returned authorization page. handleCallback copies the callback URL's query into shareRequest,
 * saves it, and either broadcasts or starts an UploadThread. upload posts a form, then sends a
 * signed submit request with the resource id the server returned.
 */
package cn.callalin.new_weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import cn.callalin.kaka.android.R;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.utils.HttpUtils;
import cn.callalin.android.common.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WeiboActivity extends Activity {
	ProgressDialog progressDialog;
	WebView webView;
	/**
	 * Taken from the identifying-code extra, or derived from the image bytes when that extra is
	 * empty.
	 */
	String identifyingCode;
	WeiboRequest shareRequest;
	boolean bindBlog;
	/**
	 * Filled from the login response's data.replace object, with each key mapped to its string
	 * value.
	 */
	HashMap replaceMap;
	private Handler handler;

	// 申请授权：已授权则直接分享，否则打开授权页面
	static void login(WeiboActivity activity) {
		Intent intent = activity.getIntent();
		String website = intent.getStringExtra("_type__");
		activity.bindBlog = intent.getBooleanExtra("bindBlog", false);
		activity.identifyingCode = intent.getStringExtra("identifying-code");
		byte[] image = intent.getByteArrayExtra("_image__");
		if (NetUtils.isEmpty(activity.identifyingCode)) {
			activity.identifyingCode = WeiboUtils.createIdentifyingCode(image);
		}
		String content = intent.getStringExtra("_content__");
		activity.shareRequest = new WeiboRequest(website);
		activity.shareRequest.setImage(image);
		activity.shareRequest.setMessage(content);
		// Makes blocking HTTP calls, and touches the WebView only through runOnUiThread.
		try {
			StringBuilder url = new StringBuilder(
					"http://share.sample.example/weibo/login.ashx");
			// The query carries the website, the token, the request's own params and the common
			// params. The signature is computed over all of these and appended last.
			url.append("?website=").append(website).append("&token=")
					.append(activity.shareRequest.getToken());
			activity.shareRequest.appendParams(url);
			NetUtils.appendCommonParams(url, false);
			String sign = WeiboUtils.sign(Uri.parse(url.toString()),
					"YOUR_SIGN_KEY");
			url.append("&sign=").append(sign);
			String result = HttpUtils.httpGet(url.toString());
			JSONObject json = new JSONObject(result);
			if (json.optBoolean("result")) {
				String data = json.optString("data");
				// optString returns the JSON text when data is an object, so only a plain string
				// containing the phrase counts as already authorized.
				if (data != null && data.contains("您已授权")) {
					if (!activity.bindBlog) {
						activity.upload(false);
					} else {
						CallalinConfig.getContext().sendBroadcast(
								new Intent("onWeiboBindAction"));
						activity.finish();
					}
				} else {
					// If data is neither a string with the phrase nor an object, dataJson is null
					// and the call below throws, which leads to the failure toast.
					JSONObject dataJson = json.optJSONObject("data");
					JSONObject replace = dataJson.optJSONObject("replace");
					if (replace != null) {
						Iterator<String> keys = replace.keys();
						activity.replaceMap = new HashMap();
						while (keys.hasNext()) {
							String key = keys.next();
							String value = replace.getString(key);
							activity.replaceMap.put(key, value);
						}
					}
					String authorizeUrl = dataJson.optString("authorize");
					// When no http authorization URL is returned, the upload starts without a
					// login page.
					if (authorizeUrl != null && authorizeUrl.startsWith("http")) {
						activity.setLoadingState(true);
						final String authUrl = authorizeUrl;
						activity.runOnUiThread(new Runnable() {
							public void run() {
								activity.webView.loadUrl(authUrl);
							}
						});
					} else {
						activity.upload(false);
					}
				}
			} else {
				// A false result logs the server's message and errcode, then finishes with a
				// toast.
				Log.i("info", "msg: " + json.optString("message") + " code: "
						+ json.optInt("errcode"));
				activity.showToast("申请授权失败，请稍后再试！");
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("申请授权失败，请稍后再试！");
			activity.finish();
		}
	}

	// 处理授权回调地址中的参数
	static void handleCallback(WeiboActivity activity, String url) {
		try {
			if (activity.bindBlog) {
				activity.showProgress("加载中，请稍后...");
			} else {
				activity.showProgress("分享中，请稍候...");
			}
			// When the URL has no '?', indexOf returns -1 and the whole URL is parsed. For
			// example, "...?token=t&nickname=n&uid=7" sets the token and nickname on shareRequest
			// and puts uid=7 into map.
			String[] params = url.substring(url.indexOf("?") + 1).split("&");
			HashMap map = new HashMap();
			for (String param : params) {
				String[] pair = param.split("=");
				// A pair without exactly one '=' is skipped, such as "flag" or "a=b=c"; values are
				// stored exactly as they appear in the URL.
				if (pair.length == 2) {
					if ("token".equals(pair[0])) {
						activity.shareRequest.setToken(pair[1]);
					} else if ("nickname".equals(pair[0])) {
						activity.shareRequest.setNickname(pair[1]);
					} else if ("website".equals(pair[0])) {
						activity.shareRequest.setWebsite(pair[1]);
					} else {
						map.put(pair[0], pair[1]);
					}
				}
			}
			activity.shareRequest.setParams(map);
			// Saved before either branch, so a bind and a share both keep the new token.
			activity.shareRequest.save();
			if (activity.bindBlog) {
				CallalinConfig.getContext().sendBroadcast(
						new Intent("onWeiboBindAction"));
				activity.finish();
				return;
			}
			// The upload runs on its own thread because it makes blocking HTTP calls.
			new UploadThread(activity).start();
		} catch (Exception e) {
			if (activity.bindBlog) {
				activity.showToast("绑定失败，请稍候再试！");
			} else {
				activity.showToast("分享失败，请稍候再试！");
			}
			e.printStackTrace();
			activity.finish();
		}
	}

	private void showProgress(String msg) {
		runOnUiThread(new ProgressRunnable(this, msg));
	}

	/**
	 * The first call passes false and sends only a URL-encoded form. If the server's result is
	 * false, the method calls itself once with true, which attaches the image as a multipart body.
	 */
	private void upload(boolean addToken) {
		
		this.showProgress("分享中，请稍候...");

		StringBuilder url = new StringBuilder(
				"http://share.sample.example/weibo/upload.ashx");
		NetUtils.appendCommonParams(url, false);

		String sign = WeiboUtils.sign(Uri.parse(url.toString()),
				"YOUR_SIGN_KEY");
		url.append("&sign=").append(sign);

		HttpClient client = WeiboUtils.createHttpClient(this);
		HttpPost post = new HttpPost(url.toString());
		// 51200 is only the starting capacity; the buffer grows as needed.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(51200);

		String pr = CallalinConfig.getContext().getResources()
				.getString(R.string.product);
		FormBody form = new FormBody();

		form.add("im", NetUtils.getDeviceId());
		form.add("pr", pr);
		form.add("token", this.shareRequest.getToken());

		form.add("rescode", this.identifyingCode);

		try {
			{
				byte[] image = addToken ? this.shareRequest.getImage() : null;

				if (image != null) {
					// The form fields are written first and the file part follows. The boundary
					// here must match the one in the Content-Type header.
					WeiboUtils.writeFormData(buffer, form);

					String contentType = "image/png";
					post.setHeader("Content-Type",
							"multipart/form-data; boundary=7cd4a6d158c");

					String boundary = "7cd4a6d158c";
					byte[] file = image;
					String fieldName = "resource";
					String fileName = "news_image.png";

					StringBuilder sb = new StringBuilder();
					sb.append("--");
					sb.append(boundary);
					sb.append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"");
					sb.append(fieldName);
					sb.append("\"; filename=\"");
					sb.append(fileName);
					sb.append("\"\r\n");
					sb.append("Content-Type: ");
					sb.append(contentType);
					sb.append("\r\n");
					sb.append("\r\n");

					byte[] data = sb.toString().getBytes();

					try {
						buffer.write(data);
						buffer.write(file);
						buffer.write("\r\n".getBytes());
						// Closing delimiter that ends the multipart body.
						buffer.write(("\r\n--" + boundary + "--").getBytes());

					} catch (Exception e) {
						throw new WeiboException(e);
					}
				} else {
					post.setHeader("Content-Type",
							"application/x-www-form-urlencoded");
					String queryString = WeiboUtils.toQueryString(form);
					// Used when there is no image: the form is sent as a UTF-8 URL-encoded body.
					buffer.write(queryString.getBytes("UTF-8"));
				}
			}

			byte[] postBody = buffer.toByteArray();
			buffer.close();

			post.setEntity(new ByteArrayEntity(postBody));

			HttpResponse response = client.execute(post);
			StatusLine status = response.getStatusLine();
			int code = status.getStatusCode();

			// A non-200 status throws and ends in the outer catch with the upload failure toast.
			if (code != HttpStatus.SC_OK) {
				throw new WeiboException(String.format(status.toString()),
						code);
			}

			String result = EntityUtils.toString(response.getEntity());
			JSONObject json = new JSONObject(result);

			if (json.optBoolean("result")) {
				// The returned data is the resource id that the submit request refers to.
				String resource = json.optString("data");

				try {
					client = WeiboUtils.createHttpClient(this);
					url = new StringBuilder(
							"http://share.sample.example/weibo/submit.ashx");

					// The message is URL-encoded, while the resource id is appended as received.
					url.append("?token=").append(this.shareRequest.getToken())
							.append("&message=")
							.append(NetUtils.urlEncode(

							this.shareRequest.getMessage(), "UTF-8"))
							.append("&resource=").append(resource);

					NetUtils.appendCommonParams(url, false);

					sign = WeiboUtils.sign(Uri.parse(url.toString()),
							"YOUR_SIGN_KEY");

					url.append("&sign=").append(sign);

					HttpGet get = new HttpGet(url.toString());
					response = client.execute(get);
					status = response.getStatusLine();
					code = status.getStatusCode();

					if (code != HttpStatus.SC_OK) {
						throw new WeiboException(String.format(status
								.toString()), code);
					}

					result = EntityUtils.toString(response.getEntity());

					json = new JSONObject(result);

					if (json.optBoolean("result")) {
						// FinishRunnable is posted to the main-thread handler; the dialog is
						// dismissed here only if the activity is not already finishing.
						handler.post(new FinishRunnable(this));

						if (isFinishing())
							return;

						progressDialog.dismiss();
						finish();
					} else {
						this.showToast("分享失败，请稍候再试！");
						Log.i("info", "back"+result);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();

					this.showToast("分享失败，请稍候再试！");
					finish();
				}
			} else {
				// Only the first attempt retries; a failure on the retry ends with a toast.
				if (addToken == false) {
					this.upload(true);
				} else {

					this.showToast("上传内容失败，请稍候再试！");
					Log.i("info", "upLoadErr: "+json.optString("message"));
					finish();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			this.showToast("上传内容失败，请稍候再试！");
			finish();
		}
	}

	/**
	 * Static wrappers that give code outside this class access to the private instance methods.
	 */
	static void hideLoading(WeiboActivity activity) {
		activity.setLoadingState(false);
	}

	static void postProgress(WeiboActivity activity, String msg) {
		activity.showProgress(msg);
	}

	/**
	 * Posts through the main-looper handler created in onCreate, so it can be called from worker
	 * threads.
	 */
	private void showToast(String msg) {
		handler.post(new ErrorToastRunnable(this, msg));
	}

	private void setLoadingState(boolean show) {
		runOnUiThread(new LoadingRunnable(this, show));
	}

	static void postToast(WeiboActivity activity, String msg) {
		activity.showToast(msg);
	}

	static void startUpload(WeiboActivity activity) {
		activity.upload(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_Translucent);
		this.setContentView(R.layout.weibo_activity);

		// Bound to the main looper so that runnables posted from worker threads run on the UI
		// thread.
		this.handler = new Handler(Looper.getMainLooper());
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setOnCancelListener(new CancelListener(this));
		this.showProgress("加载中，请稍候...");

		this.webView = (WebView) this.findViewById(R.id.web_view);
		// JavaScript is enabled for the authorization page loaded by login.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setVerticalScrollbarOverlay(true);
		this.webView.setWebViewClient(new PageClient(this));

		// Started last, so webView, progressDialog and handler are all assigned before login can
		// use them.
		new LoginThread(this).start();
	}

}
