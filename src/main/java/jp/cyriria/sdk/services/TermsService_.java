/*
 * Keeps one shared TermsService, created on the first getInstance_ call from the application
 * context and linked to the Platform, the web-layer terms bean and the WebViewService.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TermsService_ extends TermsService {
    private Context context_;
    private static TermsService_ instance_;

    private TermsService_(Context context) {
        context_ = context;
    }

    public static TermsService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TermsService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
		platform = Platform_.getInstance_(context_);
		// Fully qualified because the web-layer bean has the same simple name as this class.
		termService = jp.cyriria.sdk.web.services.TermsService_.getInstance_(context_);
		webViewService = WebViewService_.getInstance_(context_);
    }

}
