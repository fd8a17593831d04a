/*
 * Keeps one shared AuthorizerService, created on first request from the application context. It is
 * wired to the auth, WebView, Platform and web-layer terms beans, each fetched through its own
 * getInstance_.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import jp.cyriria.sdk.web.services.AuthService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthorizerService_ extends AuthorizerService {
    private Context context_;
    private static AuthorizerService_ instance_;

    private AuthorizerService_(Context context) {
        context_ = context;
    }

    public static AuthorizerService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AuthorizerService_(context.getApplicationContext());
            // instance_ is already set before init_() runs, so a bean that asks for
            // AuthorizerService_ while being built gets this object instead of starting a second
            // one.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
		authService = AuthService_.getInstance_(context_);
		webViewService = WebViewService_.getInstance_(context_);
		platform = Platform_.getInstance_(context_);
		termsService = jp.cyriria.sdk.web.services.TermsService_.getInstance_(context_);
    }

}
