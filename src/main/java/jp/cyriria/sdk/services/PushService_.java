/*
 * Keeps one shared PushService, created on first request from the application context. It is wired
 * to the Platform, the HTTP client, the push token web bean and both push transports, GCM and ADM.
 * The ADM message handler reaches this object through getInstance_ when a new registration ID
 * arrives.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import jp.cyriria.sdk.services.push.ADMService_;
import jp.cyriria.sdk.services.push.GCMService_;
import jp.cyriria.sdk.web.HttpClient_;
import jp.cyriria.sdk.web.services.PushTokensService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PushService_ extends PushService {
    private Context context_;
    private static PushService_ instance_;

    private PushService_(Context context) {
        context_ = context;
    }

    public static PushService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Stores the application context, so the long-lived instance does not keep an activity
            // alive.
            instance_ = new PushService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        platform = Platform_.getInstance_(context_);
		gcm = GCMService_.getInstance_(context_);
		client = HttpClient_.getInstance_(context_);
		adm = ADMService_.getInstance_(context_);
		pushTokensService = PushTokensService_.getInstance_(context_);
    }

}
