package jp.cyriria.sdk.utilities;

import android.content.Context;

/**
 * Resource ids looked up by name in the application's package.
 */
public class DynR {

	// 0 when the package has no drawable of that name.
	public static int drawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
