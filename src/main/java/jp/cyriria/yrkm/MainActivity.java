package jp.cyriria.yrkm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.cyriria.yrkm.util.Debug;

/**
 * The launcher activity: its content is the game's layout, and its static calls are the ones the
 * game's native engine (not in this repository) makes.
 */
public class MainActivity extends Activity {

	private static MainActivity instance = null;
	private static DialogView dialog = null;
	private static InputBox inputBox = null;

	private FrameLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		layout = new FrameLayout(this);
		setContentView(layout);
		inputBox = new InputBox(this, layout);
		layout.getViewTreeObserver().addOnGlobalLayoutListener(inputBox);
		KpiManager_Android.init(this);
	}

	/**
	 * The asset PNG as a nine-patch that stretches from xStart to xEnd across and from yStart to
	 * yEnd down.
	 */
	public static NinePatchDrawable getAssetNinePatch(Resources res, String name, int xStart, int xEnd, int yStart, int yEnd) {
		Bitmap bitmap = getAssetBitmap(name);
		// The serialized Res_png_9patch: counts, offsets and padding, two x and two y divs, and
		// nine regions marked NO_COLOR (1).
		ByteBuffer chunk = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
		chunk.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 9);
		chunk.position(32);
		chunk.putInt(xStart).putInt(xEnd).putInt(yStart).putInt(yEnd);
		while (chunk.hasRemaining()) {
			chunk.putInt(1);
		}
		return new NinePatchDrawable(res, bitmap, chunk.array(), new Rect(), name);
	}

	// The asset PNG as a Bitmap; null when it is missing.
	public static Bitmap getAssetBitmap(String name) {
		try (InputStream in = instance.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Debug.err("asset not found: %s", name);
			return null;
		}
	}

	// The file's absolute path in the private files area, or null when it is not there.
	public static String getFullPath(String name) {
		File file = new File(instance.getFilesDir(), name);
		return file.exists() ? file.getAbsolutePath() : null;
	}

	// The asset opened as a descriptor; null when it is missing.
	public static AssetFileDescriptor getAssetFileDescriptor(String name) {
		try {
			return instance.getAssets().openFd(name);
		} catch (IOException e) {
			Debug.err("asset not found: %s", name);
			return null;
		}
	}

	public static ActivityManager.MemoryInfo getMemoryInfo() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) instance.getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	// Shows the message dialog on the game's layout.
	public static void showDialog(String message, String font, int fontSize, int r, int g, int b, int a,
			int w, int h, float wScale, float hScale, int leftSpace, int topSpace) {
		dialog = new DialogView(instance, w, h, wScale, hScale, leftSpace, topSpace);
		dialog.setText(message);
		dialog.setFont(font, fontSize);
		dialog.setColor(r, g, b, a);
		dialog.setup();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(leftSpace, topSpace, 0, 0);
		instance.layout.addView(dialog, layoutParams);
	}

	// The dialog's OK button: with no engine here, it takes the dialog off the layout.
	public static void nativeDialogClose() {
		instance.layout.removeView(dialog);
		dialog.close();
	}

	public static void openInputBox(int r, int g, int b, int a, int lineMax, int maxTextNum, int x, int y, int w, int h, String defaultMsg) {
		inputBox.open(r, g, b, a, lineMax, maxTextNum, x, y, w, h, defaultMsg);
	}

	public static void closeInputBox() {
		inputBox.close();
	}

	public static String getInputBoxText() {
		return inputBox.getText();
	}

	public static void setInputBoxText(String text) {
		inputBox.setText(text);
	}
}
