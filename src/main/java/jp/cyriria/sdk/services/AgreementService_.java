/*
 * Keeps one shared AgreementService. The first getInstance_ call stores the application context
 * and fills in the WebViewService, Platform and web-layer agreement beans, and every later call
 * returns that same object.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgreementService_ extends AgreementService {
    private Context context_;
    private static AgreementService_ instance_;

    private AgreementService_(Context context) {
        context_ = context;
    }

    public static AgreementService_ getInstance_(Context context) {
        if (instance_ == null) {
            // No view-change notifier is installed while the bean is built, and the caller's
            // notifier is put back afterward.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AgreementService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        webViewService = WebViewService_.getInstance_(context_);
        platform = Platform_.getInstance_(context_);
        agreementService = jp.cyriria.sdk.web.services.AgreementService_.getInstance_(context_);
    }

}
