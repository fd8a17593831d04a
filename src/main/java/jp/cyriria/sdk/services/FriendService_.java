/*
 * Keeps one shared FriendService, created lazily from the application context and given the shared
 * Platform and the web-layer user friend bean. No further init step runs.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import jp.cyriria.sdk.web.services.UserFriendService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendService_ extends FriendService {
    private Context context_;
    private static FriendService_ instance_;

    private FriendService_(Context context) {
        context_ = context;
    }

    public static FriendService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the caller's, so the shared instance
            // does not hold on to an activity.
            instance_ = new FriendService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
		platform = Platform_.getInstance_(context_);
		userfriendService = UserFriendService_.getInstance_(context_);
    }

}
