/*
 * Starts MainActivity under Robolectric and checks the application wiring, the content view and
 * the static lookups for assets and private files. Asset lookups give null instead of throwing for
 * a missing name, and getFullPath resolves only files that already exist in the app's files
 * directory.
 */
package jp.cyriria.yrkm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTheGameLayoutAndAnswersFromAssetsAndFiles() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(activity.getApplication() instanceof YrkmApplication);
		// The static context must be the very application the activity holds, since the static
		// lookups below rely on it.
		assertSame(activity.getApplication(), YrkmApplication.getContext());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof FrameLayout);

		// 160 is the width of the base_dialog.png test asset.
		assertEquals(160, MainActivity.getAssetBitmap("base_dialog.png").getWidth());
		assertNull(MainActivity.getAssetBitmap("missing.png"));
		// The expected length is read from src/test/assets relative to the working directory, so
		// the test must run from the module root.
		assertEquals(new File("src/test/assets/voice.wav").length(),
				MainActivity.getAssetFileDescriptor("voice.wav").getLength());
		assertNull(MainActivity.getAssetFileDescriptor("missing.wav"));

		// Before the file exists getFullPath gives null, so it checks existence rather than just
		// building a path.
		assertNull(MainActivity.getFullPath("save.dat"));
		File file = new File(activity.getFilesDir(), "save.dat");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(1);
		}
		// After one byte is written, the same name resolves to the file's absolute path.
		assertEquals(file.getAbsolutePath(), MainActivity.getFullPath("save.dat"));
	}
}
