/*
 * Pairs a registration token with the provider string that issued it, "huawei" or "xiaomi" in the
 * receivers, for PushManager.register.
 */
package cn.callalin.android.push.data;

public class PushToken {
	private String token;
	private String provider;

	public PushToken() {

	}

	public PushToken(String token, String provider) {
		this.token = token;
		this.provider = provider;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}
}
