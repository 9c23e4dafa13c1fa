/*
 * Opens a tapped push notification without showing any screen of its own. onCreate makes sure the
 * shared config holds an application, rebuilds a PushData from the launching intent, hands it to
 * PushManager.open, reports the resulting status, then finishes. readPushData picks how to read
 * the intent from the provider extra and stores that provider in a field, which reportOpened then
 * names in its analytics event. Every path through onCreate, including a missing intent or
 * unreadable data, ends in finish().
 */
package cn.callalin.android.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CoreLogger;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.push.PushManager;
import cn.callalin.android.push.PushStatus;
import cn.callalin.android.push.data.PushData;

import java.util.HashMap;
import java.util.Map;

public class PushActivity extends CallalinActivity{
	public static final String TAG = PushActivity.class.getName();
	public static final String DATA_KEY = "_push_data";
	public static final String PROVIDER_KEY = "_push_provider";
	/**
	 * Stays "default" when the intent has no provider extra, so the event then reads "default
	 * message opened".
	 */
	private String provider = "default";
	private static final String GROUP = "core";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the application only when no context is held yet, so an existing one is never
		// replaced.
		if (CallalinConfig.getContext() == null) {
			CallalinConfig.setApplication(getApplication());
		}

		Intent loadIntent = getIntent();
		if (loadIntent == null) {
			finish();
			return;
		}

		PushData pushData = readPushData(loadIntent);
		if (pushData == null) {
			finish();
			return;
		}

		// open runs before reportOpened because the status it returns is what gets reported.
		PushStatus pushStatus = PushManager.getInstance().open(this, pushData);
		reportOpened(pushData, provider, pushStatus);

		finish();
	}

	@Override
	public String getStatName() {
		return "";
	}

	private void reportOpened(PushData data, String pushProvider, PushStatus status) {
		Map<String, Object> extra = null;
		// With pid "42" the event carries extra {"common": {"str1": "42"}}; with an empty pid,
		// extra stays null.
		if (StringUtils.isNotEmpty(data.getPid())) {
			extra = new HashMap<String, Object>();
			Map<String, String> ext = new HashMap<String, String>();
			ext.put("str1", data.getPid());
			extra.put("common", ext);
		}
		CoreLogger.onEvent(GROUP, String.format("%s message opened", pushProvider), extra, 0L);
		PushManager.getInstance().reportStatus(data.getRequestId(), status);
	}

	@Nullable
	private PushData readPushData(Intent loadIntent) {
		if (loadIntent.hasExtra(PROVIDER_KEY)) {
			// A provider extra that is present but null sets provider to null, which fails both
			// checks below and so takes the serialized path.
			provider = getIntent().getStringExtra(PROVIDER_KEY);
		}
		PushData pushData;
		try {
			// "oppo" in any case, or an empty provider, means the fields arrive as separate string
			// extras; any other provider sends a whole serialized PushData under DATA_KEY.
			if("oppo".equalsIgnoreCase(provider) || "".equalsIgnoreCase(provider)) {
				pushData = new PushData();
				pushData.setDataContent(loadIntent.getStringExtra("data"));
				pushData.setPid(loadIntent.getStringExtra("pid"));
				pushData.setSuffix(loadIntent.getStringExtra("suffix"));
				pushData.setShowAction(loadIntent.getStringExtra("showAction"));
				pushData.setShowUrl(loadIntent.getStringExtra("showUrl"));
				pushData.setRequestId(loadIntent.getStringExtra("_request_id"));
				pushData.setMcUrl(loadIntent.getStringExtra("_mc_url"));
			} else {
				pushData = (PushData) loadIntent.getSerializableExtra(DATA_KEY);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			pushData = null;
		}
		return pushData;
	}
}
