/*
 * Generates a random UUID string in upper case, keeps the latest in a static field and returns it,
 * or null if generation throws.
 */
package jp.cyriria.yrkm;

import android.util.Log;

import java.util.UUID;

/**
 * ユーザーデータ生成ユーティリティ.
 */
public class UserDataUtil {

	private static String _uuid = null;

	/**
	 * UUID生成.
	 */
	public static String createUUID() {
		try {
			_uuid = UUID.randomUUID().toString().toUpperCase();
		} catch( Exception e ) {
			Log.d("yurukami", "exception : createUUID :" + e.getMessage() + "," + e.getStackTrace() );
			_uuid = null;
		}
		return _uuid;
	}
}
