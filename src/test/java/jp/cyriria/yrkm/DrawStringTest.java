/*
 * Checks that drawString, once a typeface asset is registered and made current, measures text the
 * same way an android Paint set to that font does, and draws glyphs into a caller's ARGB pixel
 * array. Native graphics mode makes both the measurements and the drawing come from real font
 * rasterising. The activity is started first because its asset manager is the font's source, and
 * addTypeface must come before setCurrentTypeface, which returns false for a name never added.
 */
package jp.cyriria.yrkm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawStringTest {

	private static final String FONT = "DejaVuSans.ttf";

	@Test
	public void measuresAndDrawsInTheShippedFont() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		drawString.addTypeface(activity.getAssets(), FONT);
		assertFalse(drawString.setCurrentTypeface("never-added.ttf"));
		assertTrue(drawString.setCurrentTypeface(FONT));

		Paint paint = new Paint();
		paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), FONT));
		paint.setTextSize(32);
		// Width is Paint.measureText truncated to int, so a measured 70.6 must come back as 70.
		assertEquals((int) paint.measureText("Yuru"), drawString.getDrawStringWidth("Yuru", 32));
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Height is the ascent-to-descent span of the font metrics, not the glyph bounds; ascent
		// is negative and descent positive, so the absolute difference is their magnitudes added,
		// then truncated.
		assertEquals((int) Math.abs(metrics.ascent - metrics.descent), drawString.getDrawStringHeight("Yuru", 32));
		Rect bounds = new Rect();
		paint.getTextBounds("Yuru", 0, 4, bounds);
		// The rect must equal the tight bounds Paint reports for all four characters.
		assertEquals(bounds, drawString.getDrawStringRect("Yuru", 32));

		// A 64 by 40 buffer in row-major order, so a pixel's column is its index modulo 64.
		int[] pixels = new int[64 * 40];
		// A non-zero value in the corner shows that getDrawStringData clears the whole buffer
		// rather than drawing over what was there.
		pixels[0] = 0x12345678;
		// "I" is drawn at x offset 4, y 0, size 32; the colour values must give pure red, as the
		// checks below require.
		drawString.getDrawStringData("I", 4, 0, 64, 40, 32, 255, 0, 0, 255, pixels);
		assertEquals(0, pixels[0]);
		int red = 0;
		int minX = 64;
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] != 0) {
				// Edge pixels may be partly transparent red, but no inked pixel may carry green or
				// blue.
				assertEquals(0, Color.green(pixels[i]) + Color.blue(pixels[i]));
				red += pixels[i] == Color.RED ? 1 : 0;
				minX = Math.min(minX, i % 64);
			}
		}
		// More than 20 fully opaque red pixels means a solid stroke, not only soft edges.
		assertTrue(red > 20);
		// No ink left of column 4 shows that the x offset moves the drawing right.
		assertTrue(minX >= 4);
	}

	@Test
	public void punctuationTheFontCanDrawIsNotPadded() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		drawString.addTypeface(activity.getAssets(), FONT);
		drawString.setCurrentTypeface(FONT);
		// The font falls back to the system's fonts for these, so each has a width and keeps it.
		Paint paint = new Paint();
		// The paint takes the exact typeface drawString holds, so both fall back for these glyphs
		// the same way.
		paint.setTypeface(drawString.getTypeFace(FONT));
		paint.setTextSize(16);
		String text = "「OK」、（！）【：】『』";
		// The widths may differ by at most one, the int truncation gap; space added around these
		// marks would exceed it.
		assertEquals(paint.measureText(text), drawString.getDrawStringWidth(text, 16), 1);
	}
}
