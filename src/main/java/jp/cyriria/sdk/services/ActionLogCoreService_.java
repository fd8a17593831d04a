/*
 * Builds and hands out one shared ActionLogCoreService per process. The first getInstance_ call
 * creates it with the application context, wires in the Platform, AWS identity and AWS credential
 * beans, and only then runs init(). Later calls return that same object, whatever context they
 * pass.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import jp.cyriria.sdk.services.actionlog.web.AWSCredentailWebService_;
import jp.cyriria.sdk.web.services.AWSIdentityService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionLogCoreService_ extends ActionLogCoreService {
    private Context context_;
    private static ActionLogCoreService_ instance_;

    private ActionLogCoreService_(Context context) {
        context_ = context;
    }

    public static ActionLogCoreService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ActionLogCoreService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        platform = Platform_.getInstance_(context_);
		awsIdentityService = AWSIdentityService_.getInstance_(context_);
		awsCredentailWebService = AWSCredentailWebService_.getInstance_(context_);
		// init() runs last so that it sees every field above already set.
		init();
    }
}
