/*
 * Estimates the WebView cache size in bytes by summing file lengths under the app's data
 * directory. getCacheSize picks the directories by API level and passes each path to
 * getDirSize(String), which wraps it in a File and hands it to the recursive getDirSize(File). No
 * state is kept between calls.
 */
package jp.cyriria.yrkm;

import android.os.Build;

import java.io.File;

import jp.cyriria.yrkm.util.Debug;

public class CommonUtil {
	
	// キャッシュクリアのファイルサイズ計算
    public static long getCacheSize() {
        String pkgName       = YrkmApplication.getContext().getPackageName();
        long   totalFileSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	//ANDROID_4_4以降(kitkat以降)の場合、キャッシュサイズは{app_name}/{package_name}/app_webview/
            totalFileSize = getDirSize("/data/data/" + pkgName + "/app_webview");
        }
        else { 
        	//ANDROID_4_4より前の場合は以下のディレクトリを確認する
        	//{app_name}/{package_name}/cache/webviewCacheChromium/, {app_name}/{package_name}/cache/webviewCacheChromiumStaging/
            long chromiumSize = getDirSize("/data/data/" + pkgName + "/cache/webviewCacheChromium");
            long chromiumStagingSize = getDirSize("/data/data/" + pkgName + "/cache/webviewCacheChromiumStaging");
            // A missing directory adds 0, because File.length() returns 0 for a path that does not
            // exist, so either or both directories may be absent.
            totalFileSize = chromiumSize + chromiumStagingSize;
        }
        return totalFileSize;
    }
	
    // ディレクトリサイズを取得
    public static long getDirSize(String filepath) {

        File file = null;
        try {
            file = new File(filepath);
        } catch (Exception e) {
        	Debug.log("Directory open failed: "+filepath);
            return 0;
        }

        return getDirSize(file);
    }

    // ディレクトリサイズを取得
    public static long getDirSize(File file) {
        long   allSize    = 0;
        // Directories recurse into every entry and add up the results, and anything else
        // contributes its own length, so a tree holding files of 10, 20 and 30 bytes yields 60.
        if (file.isDirectory()) {
            File[] fileList = file.listFiles(); // if dir not exist, fileList is null
            if (fileList == null) {
            	Debug.log("Permission denied: "+file);
            	return 0;
            }
            for (File one : fileList) {
                allSize += getDirSize(one);
            }
        } else {
            allSize = file.length();
        }
        return allSize;
    }
}
