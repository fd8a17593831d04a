/*
 * Keeps one shared AppProfilesService, created on the first getInstance_ call from the application
 * context and linked to the web-layer app profiles bean and the shared Platform. Later calls
 * ignore their context argument and return the same object.
 */
package jp.cyriria.sdk.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppProfilesService_ extends AppProfilesService {
    private Context context_;
    private static AppProfilesService_ instance_;

    private AppProfilesService_(Context context) {
        context_ = context;
    }

    public static AppProfilesService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AppProfilesService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
		// Fully qualified because the web bean shares this class's simple name.
		appProfilesService = jp.cyriria.sdk.web.services.AppProfilesService_.getInstance_(context_);
		platform = Platform_.getInstance_(context_);
    }
}
