/*
 * Holds the push collaborators: the GCM and ADM services, the shared Platform and HttpClient, and
 * PushTokensService. asyncRegister hands a token to PushTokensService together with Platform's
 * server URL and application id. The request runs on its own thread, so the caller never blocks on
 * the network.
 */
package jp.cyriria.sdk.services;

import android.content.Context;
import android.util.Log;

import jp.cyriria.sdk.services.push.ADMService;
import jp.cyriria.sdk.services.push.GCMService;
import jp.cyriria.sdk.web.HttpClient;
import jp.cyriria.sdk.web.services.PushTokensService;

public class PushService {
	private static final String TAG = "PushService";

	protected Context context;
	protected Platform platform;
	protected GCMService gcm;
	protected HttpClient client;
	protected ADMService adm;
	protected PushTokensService pushTokensService;

	/**
	 * Registers the push token with the platform server on a background thread; a failure is
	 * logged.
	 */
	public void asyncRegister(final String token) {
		// Each call starts a fresh thread and returns at once; nothing reports the outcome to the
		// caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Reads platform.serverUrl when the thread runs, so Platform.init must already
					// have loaded it.
					pushTokensService.register(client, platform.serverUrl, platform.applicationId, token);
				} catch (Exception e) {
					// An HTTP status of 400 or more, a network error or a JSON failure ends up
					// here and is dropped after logging, with no retry.
					Log.e(TAG, "push token registration failed", e);
				}
			}
		}).start();
	}
}
