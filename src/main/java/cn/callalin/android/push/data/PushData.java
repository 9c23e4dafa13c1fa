/*
 * Carries one push message's fields as a Serializable bean, so it can travel whole in an intent
 * extra. getData turns the raw dataContent string into a JSONObject on demand.
 */
package cn.callalin.android.push.data;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 消息推送数据.
 *
 */
public class PushData implements Serializable {
	
	/**
	 * Raw JSON text of the payload, parsed by getData.
	 */
	private String dataContent;
	private String suffix;
	/** 推送索引 */
	private String pid;
	private String showAction;//推送动作
	private String showUrl;
	/**
	 * PushActivity passes this to PushManager.reportStatus together with the status of the open.
	 */
	private String requestId;
	private String mcUrl;
	
	public String getShowUrl() {
		return showUrl;
	}
	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getShowAction() {
		return showAction;
	}
	public void setShowAction(String showAction) {
		this.showAction = showAction;
	}
	public String getDataContent() {
		return dataContent;
	}
	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public String getMcUrl() {
		return mcUrl;
	}
	public void setMcUrl(String mcUrl) {
		this.mcUrl = mcUrl;
	}

	/**
	 * Parses afresh on each call and returns a new object. It yields null when dataContent is
	 * empty or is not valid JSON; a parse failure is only logged at debug level.
	 */
	public JSONObject getData() {
		JSONObject json = null;
		if (!StringUtils.isEmpty(dataContent)) {
			try {
				json = new JSONObject(dataContent);
			}catch (Exception e) {
				LogUtils.d("Exception", e);
			}
		}
		return json;
	}

}
