/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant.
 */
package jp.cyriria.yrkm;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "jp.cyriria.yrkm.permission.C2D_MESSAGE";
	}
}
