package jp.cyriria.sdk.utilities;

public class Tools {

	// The file name without its extension: "se_12.ogg" gives "se_12".
	public static String getPreffix(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}
}
