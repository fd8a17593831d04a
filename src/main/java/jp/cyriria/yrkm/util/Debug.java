/*
 * Static helpers for debugging. Log methods write lines prefixed with the caller's file, method
 * and line number. Other methods read Java-heap, native-heap and system memory in bytes, KB or MB,
 * report the OS version and API level, measure free external storage, and hold an exit-dialog
 * flag. Each log method builds its prefix from four private helpers, and each helper reads a fresh
 * Throwable's stack trace at the same fixed depth. System memory figures come from
 * MainActivity.getMemoryInfo.
 */
package jp.cyriria.yrkm.util;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

import jp.cyriria.yrkm.MainActivity;

public class Debug {
	public static final String TRACEVIEW_PATH = "traceview";
	/**
	 * Index 2 skips the helper itself (frame 0) and the log method that called it (frame 1),
	 * landing on whoever called that log method.
	 */
	private static final int TRACE_CALLER_COUNT = 2;
	public static String TAG = "PQ-java";
	public static String TAG_GP = "PQ-GP";
	/**
	 * Set and cleared only by the two setters below and read by getExitDialogEnable; it starts
	 * false.
	 */
	static boolean exitEnableFlg = false;

	public static void log(String format, Object... args) {
		// Each call walks the stack four times, once per helper, before formatting the message
		// with String.format.
		Log.d(TAG, getFileName() + "::" + getFunctionName() + "():" + getLineNumber() + ">> " + String.format(format,
				args));
	}

	public static void logGP(String format, Object... args) {
		Log.d(TAG_GP, getFileName() + "::" + getFunctionName() + "():" + getLineNumber() + ">> "
				+ String.format(format, args));
	}

	public static void detail(String format, Object... args) {
		// Going through log adds a frame, so frame 2 is detail itself and the prefix names Debug's
		// file and detail() rather than the real caller.
		log(format, args);
	}

	public static void logWithTag(String tag, String format, Object... args) {
		Log.d(tag, getFileName() + "::" + getFunctionName() + "():" + getLineNumber() + ">> " + String.format(format,
				args));
	}

	public static void err(String format, Object... args) {
		Log.e(TAG, getFileName() + "::" + getFunctionName() + "():" + getLineNumber() + ">> " + String.format(format,
				args));
	}

	public static void warning(String format, Object... args) {
		Log.w(TAG, getFileName() + "::" + getFunctionName() + "():" + getLineNumber() + ">> " + String.format(format,
				args));
	}

	public static void startMethodTracing() {
		log("traceview : start");
		android.os.Debug.startMethodTracing();
	}

	public static void stopMethodTracing() {
		log("traceview : stop");
		android.os.Debug.stopMethodTracing();
	}

	private static String getClassName() {
		String fn = "";
		try {
			// If the stack is too shallow or the lookup fails, the exception is swallowed and the
			// empty default is returned.
			fn = new Throwable().getStackTrace()[TRACE_CALLER_COUNT].getClassName();
		} catch (Exception e) {
		}
		return fn;
	}

	private static String getFunctionName() {
		String fn = "";
		try {
			fn = new Throwable().getStackTrace()[TRACE_CALLER_COUNT].getMethodName();
		} catch (Exception e) {
		}
		return fn;
	}

	private static String getFileName() {
		String fn = "";
		try {
			fn = new Throwable().getStackTrace()[TRACE_CALLER_COUNT].getFileName();
		} catch (Exception e) {
		}
		return fn;
	}

	private static int getLineNumber() {
		int fn = -1;
		try {
			// On failure the line number stays -1, unlike the string helpers, which fall back to
			// "".
			fn = new Throwable().getStackTrace()[TRACE_CALLER_COUNT].getLineNumber();
		} catch (Exception e) {
		}
		return fn;
	}

	public static long getDalvikHeapFree() {
		return Runtime.getRuntime().freeMemory();
	}

	public static long getDalvikHeapUsed() {
		// totalMemory minus freeMemory; freeMemory counts only the currently allocated heap, not up
		// to the max.
		return Runtime.getRuntime().totalMemory() - getDalvikHeapFree();
	}

	public static long getDalvikHeapAll() {
		return Runtime.getRuntime().maxMemory();
	}

	public static long getNativeHeapFree() {
		return android.os.Debug.getNativeHeapFreeSize();
	}

	public static long getNativeHeapUsed() {
		return android.os.Debug.getNativeHeapAllocatedSize();
	}

	public static long getNativeHeapAll() {
		return android.os.Debug.getNativeHeapSize();
	}

	public static int getDalvikHeapFreeKB() {
		// Integer division truncates; for example, 1536 free bytes become 1 KB. The result is then
		// narrowed to int.
		return (int) (Debug.getDalvikHeapFree() / 1024);
	}

	public static int getDalvikHeapUsedKB() {
		return (int) (Debug.getDalvikHeapUsed() / 1024);
	}

	public static int getDalvikHeapAllKB() {
		return (int) (Debug.getDalvikHeapAll() / 1024);
	}

	public static int getNativeHeapFreeKB() {
		return (int) (Debug.getNativeHeapFree() / 1024);
	}

	public static int getNativeHeapUsedKB() {
		return (int) (Debug.getNativeHeapUsed() / 1024);
	}

	public static int getNativeHeapAllKB() {
		return (int) (Debug.getNativeHeapAll() / 1024);
	}

	public static int getDalvikHeapFreeMB() {
		return (int) (Debug.getDalvikHeapFree() / (1024 * 1024));
	}

	public static int getDalvikHeapUsedMB() {
		return (int) (Debug.getDalvikHeapUsed() / (1024 * 1024));
	}

	public static int getDalvikHeapAllMB() {
		return (int) (Debug.getDalvikHeapAll() / (1024 * 1024));
	}

	public static int getNativeHeapFreeMB() {
		return (int) (Debug.getNativeHeapFree() / (1024 * 1024));
	}

	public static int getNativeHeapUsedMB() {
		return (int) (Debug.getNativeHeapUsed() / (1024 * 1024));
	}

	public static int getNativeHeapAllMB() {
		return (int) (Debug.getNativeHeapAll() / (1024 * 1024));
	}

	public static long getOSAvailMem() {
		// Each call fetches the memory info anew, so two separate queries may see different
		// snapshots.
		ActivityManager.MemoryInfo memoryInfo = MainActivity.getMemoryInfo();
		return memoryInfo.availMem;
	}

	public static long getOSThresholdMem() {
		ActivityManager.MemoryInfo memoryInfo = MainActivity.getMemoryInfo();
		return memoryInfo.threshold;
	}

	public static int getOSAvailMemKB() {
		return (int) (Debug.getOSAvailMem() / 1024);
	}

	public static int getOSThresholdMemKB() {
		return (int) (Debug.getOSThresholdMem() / 1024);
	}

	public static int getOSAvailMemMB() {
		return (int) (Debug.getOSAvailMem() / (1024 * 1024));
	}

	public static int getOSThresholdMemMB() {
		return (int) (Debug.getOSThresholdMem() / (1024 * 1024));
	}

	public static void setExitDialogEnable() {
		exitEnableFlg = true;
	}

	public static void setExitDialogDisable() {
		exitEnableFlg = false;
	}

	public static boolean getExitDialogEnable() {
		return exitEnableFlg;
	}

	public static String getOSVersionString() {
		return Build.VERSION.RELEASE;
	}

	public static int getAndroidAPILevel() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * SDカードの空き容量をチェックする
	 */
	public static int getExternalStorageFreeKByte() {
		int free = 0;
		String state = Environment.getExternalStorageState();
		// Any state other than mounted, including read-only, reports 0 KB.
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			free = 0;
		} else {
			File storage = Environment.getExternalStorageDirectory();
			try {
				StatFs statfs = new StatFs(storage.getAbsolutePath());
				// Casting to long before multiplying keeps a large block count times the block
				// size from overflowing int. For example, 1,000,000 blocks of 4096 bytes gives
				// 4,000,000 KB.
				long lsize = (long) statfs.getAvailableBlocks() * statfs.getBlockSize() / 1024;
				// Totals that reach the int range are clamped to Integer.MAX_VALUE rather than
				// wrapping negative when narrowed.
				if (Integer.MAX_VALUE <= lsize) {
					free = Integer.MAX_VALUE;
				} else {
					free = (int) lsize;
				}
			} catch (IllegalArgumentException e) {
				// If StatFs rejects the path, the error is logged and the method falls back to
				// reporting no free space.
				err("can't get size.", e);
				free = 0;
			}
		}
		return free;
	}

}
