/*
 * Holds the settings and collaborators that the other SDK services share. Every service class
 * shown keeps a reference to this Platform. init loads serverUrl and applicationId from string
 * resources, and PushService reads both when it sends a token. Both fields stay null until init
 * has run, and init needs context to be set first.
 */
package jp.cyriria.sdk.services;

import android.content.Context;
import android.telephony.TelephonyManager;

import jp.cyriria.sdk.R;
import jp.cyriria.sdk.js.IndicatorJs;
import jp.cyriria.sdk.js.SoundJs;
import jp.cyriria.sdk.js.WebViewJs;
import jp.cyriria.sdk.web.HttpClient;
import jp.cyriria.sdk.web.services.AuthService;

public class Platform {
	protected TelephonyManager telephonyManager;
	protected Context context;
	protected IndicatorService indicatorService;
	protected AuthService authService;
	protected SoundService soundService;
	protected IndicatorJs indicatorJs;
	protected HttpClient client;
	protected WebViewService webViewService;
	protected SoundJs soundJs;
	protected WebViewJs webViewJs;

	// The platform server's address and this application's id there.
	public String serverUrl;
	/**
	 * Sent as the "applicationId" field of each push-token body, for example "yrkm".
	 */
	public String applicationId;

	// Loads the settings that the SDK's calls use.
	void init() {
		serverUrl = context.getString(R.string.platform);
		applicationId = context.getString(R.string.applicationId);
	}
}
