/*
 * Keeps one shared AgeVerificationService, created on the first getInstance_ call from the
 * application context. It is given the web-layer age verification bean and the shared Platform,
 * and no init() step follows.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgeVerificationService_ extends AgeVerificationService {
    private Context context_;
    private static AgeVerificationService_ instance_;

    private AgeVerificationService_(Context context) {
        context_ = context;
    }

    public static AgeVerificationService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AgeVerificationService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
		// Fully qualified because the web-layer bean has the same simple name as this class.
		ageVerificationService = jp.cyriria.sdk.web.services.AgeVerificationService_.getInstance_(context_);
		platform = Platform_.getInstance_(context_);
    }
}
