/*
 * Checks helper code: CommonUtil's size sum over the package's webview folder, UserDataUtil's UUID
 * format, KpiManager_Android's session guards that log errors, and Debug's caller-tagged logging,
 * memory and storage readings and exit-dialog flag. Log checks count entries under Debug.TAG, and
 * those counts grow across calls within one test.
 */
package jp.cyriria.yrkm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import jp.cyriria.yrkm.util.Debug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	private static void write(File file, int bytes) throws Exception {
		// Missing folders are created so that nested paths such as Cache/index can be written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
	}

	private static long errors(String text) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Debug.TAG);
		// Counts error-level entries containing the text, cumulative over the test.
		return logs.stream().filter(l -> l.type == Log.ERROR && l.msg.contains(text)).count();
	}

	@Test
	public void cacheSizeSumsTheWebViewFoldersOfThePackage() throws Exception {
		Robolectric.setupActivity(MainActivity.class);
		File webview = new File("/data/data/jp.cyriria.yrkm/app_webview");
		// A folder that does not exist sums to 0.
		assertEquals(0, CommonUtil.getCacheSize());
		try {
			write(new File(webview, "Cache/a.bin"), 1000);
			write(new File(webview, "Cache/index/b.bin"), 234);
			write(new File(webview, "c.bin"), 10);
			// 1000 + 234 + 10 = 1244, so nested folders and top-level files are all counted.
			assertEquals(1244, CommonUtil.getCacheSize());
		} finally {
			// Deepest entries go first because File.delete removes only empty folders; the empty
			// name deletes app_webview itself.
			for (String name : new String[]{"Cache/index/b.bin", "Cache/index", "Cache/a.bin", "Cache", "c.bin", ""}) {
				new File(webview, name).delete();
			}
		}
		assertEquals(0, CommonUtil.getDirSize(webview.getPath()));
		// A null path gives 0 instead of failing.
		assertEquals(0, CommonUtil.getDirSize((String) null));
	}

	@Test
	public void uuidIsUpperCaseAndNewEachCall() {
		String uuid = UserDataUtil.createUUID();
		// A random version-4 UUID in upper-case hex, its variant digit 8, 9, A or B.
		assertTrue(uuid.matches("[0-9A-F]{8}-[0-9A-F]{4}-4[0-9A-F]{3}-[89AB][0-9A-F]{3}-[0-9A-F]{12}"));
		assertNotEquals(uuid, UserDataUtil.createUUID());
	}

	@Test
	public void kpiSessionsOpenAndCloseOnceAfterInit() {
		// With no activity, starting a session fails and logs.
		KpiManager_Android.m_Activity = null;
		KpiManager_Android.startSession();
		assertEquals(1, errors("startSession error."));
		KpiManager_Android.trackPurchase("gem_100", 120f);
		// A purchase with no session also logs a startSession error, raising the count to 2,
		// besides its own error.
		assertEquals(2, errors("startSession error."));
		assertEquals(1, errors("trackPurchase error."));

		Robolectric.setupActivity(MainActivity.class);
		KpiManager_Android.startSession();
		KpiManager_Android.startSession();
		// The second start while a session is open is the third startSession error.
		assertEquals(3, errors("startSession error."));
		KpiManager_Android.endSession();
		KpiManager_Android.endSession();
		// The second end, with no session open, logs the only endSession error.
		assertEquals(1, errors("endSession error."));

		KpiManager_Android.trackPurchase("gem_100", 120f);
		KpiManager_Android.endSession();
		assertEquals(1, errors("trackPurchase error."));
		// The endSession after the purchase logs nothing new, so the purchase left a session open
		// for it to close.
		assertEquals(1, errors("endSession error."));
	}

	@Test
	public void debugLogsTheCallerAndReadsMemoryAndStorage() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Debug.log("stage %d", 3);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Debug.TAG);
		String line = logs.get(logs.size() - 1).msg;
		// The message is file::method():line>> followed by the formatted text.
		assertTrue(line, line.matches("UtilitiesTest\\.java::debugLogsTheCallerAndReadsMemoryAndStorage\\(\\):\\d+>> stage 3"));

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 300L * 1024 * 1024;
		memory.threshold = 64L * 1024 * 1024;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(300, Debug.getOSAvailMemMB());
		// Available memory comes out in MB, the threshold in KB: 64 MB is 65536 KB.
		assertEquals(64 * 1024, Debug.getOSThresholdMemKB());
		assertEquals(Runtime.getRuntime().maxMemory() / (1024 * 1024), Debug.getDalvikHeapAllMB());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 500);
		// The figure uses the 500 available blocks, not the 600 free ones, at the shadow's
		// 4096-byte block size: 2000 KB.
		assertEquals(500 * 4, Debug.getExternalStorageFreeKByte());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// Storage mounted read-only reports 0 KB free.
		assertEquals(0, Debug.getExternalStorageFreeKByte());

		Debug.setExitDialogEnable();
		assertTrue(Debug.getExitDialogEnable());
		Debug.setExitDialogDisable();
		assertFalse(Debug.getExitDialogEnable());
	}
}
