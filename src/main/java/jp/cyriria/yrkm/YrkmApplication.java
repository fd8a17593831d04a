package jp.cyriria.yrkm;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application; keeps its context for the static helpers.
 */
public class YrkmApplication extends Application {

	private static Context context = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
