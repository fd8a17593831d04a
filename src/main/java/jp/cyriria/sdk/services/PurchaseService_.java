/*
 * Keeps one shared PurchaseService, built on the first getInstance_ call from the application
 * context. It is given four store-specific purchase beans plus the shared Platform, and no init()
 * follows the wiring.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import jp.cyriria.sdk.services.purchase.Amazon_;
import jp.cyriria.sdk.services.purchase.AuMarket_;
import jp.cyriria.sdk.services.purchase.GooglePlay_;
import jp.cyriria.sdk.services.purchase.Rakuten_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PurchaseService_ extends PurchaseService {
    private Context context_;
    private static PurchaseService_ instance_;

    private PurchaseService_(Context context) {
        context_ = context;
    }

    public static PurchaseService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The context passed in is used only to reach the application context; once the
            // instance exists, a later caller's context is ignored.
            instance_ = new PurchaseService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
		googlePlay = GooglePlay_.getInstance_(context_);
		platform = Platform_.getInstance_(context_);
		rakuten = Rakuten_.getInstance_(context_);
		auMarket = AuMarket_.getInstance_(context_);
		amazon = Amazon_.getInstance_(context_);

    }


}
