/*
 * Holds the process-wide Platform. The first getInstance_ call takes the application context,
 * looks up the telephony system service, and links the indicator, auth, sound, WebView and HTTP
 * client beans plus three JavaScript bridge beans. It then calls init() once all of these are set.
 */
package jp.cyriria.sdk.services;

import android.content.Context;
import android.telephony.TelephonyManager;

import jp.cyriria.sdk.js.IndicatorJs_;
import jp.cyriria.sdk.js.SoundJs_;
import jp.cyriria.sdk.js.WebViewJs_;
import jp.cyriria.sdk.web.HttpClient_;
import jp.cyriria.sdk.web.services.AuthService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Platform_ extends Platform {
    private Context context_;
    private static Platform_ instance_;

    private Platform_(Context context) {
        context_ = context;
    }

    public static Platform_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Platform_(context.getApplicationContext());
            // instance_ is already assigned here, so beans that request Platform_ during init_()
            // get this partly wired object rather than recursing.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        telephonyManager = ((TelephonyManager) context_.getSystemService(Context.TELEPHONY_SERVICE));
        context = context_;
		indicatorService = IndicatorService_.getInstance_(context_);
		authService = AuthService_.getInstance_(context_);
		soundService = SoundService_.getInstance_(context_);
		indicatorJs = IndicatorJs_.getInstance_(context_);
		client = HttpClient_.getInstance_(context_);
		webViewService = WebViewService_.getInstance_(context_);
		soundJs = SoundJs_.getInstance_(context_);
		webViewJs = WebViewJs_.getInstance_(context_);
		init();
    }
}
