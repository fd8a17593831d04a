/*
 * Robolectric tests of MainActivity's dialog and input box, driven through the same static calls
 * the native engine makes. They find views by type within the activity's FrameLayout, then check
 * text, color, font, size and layout. They cover the button's press feedback, keyboard visibility,
 * the line and length limits, and how InputBox repositions above the soft keyboard from
 * onGlobalLayout. Native graphics mode gives real text measurement, so line counts and sizes are
 * meaningful.
 */
package jp.cyriria.yrkm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogAndInputBoxTest {

	private MainActivity activity;
	private FrameLayout layout;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		// MainActivity sets a bare FrameLayout as its content, so it is the first child of
		// android.R.id.content.
		layout = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Depth-first search that returns the first view of the given type, or null when the tree
	 * holds none.
	 */
	private <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			T found = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void press(View view, int action) {
		// A touch at (10, 10) inside the view, with the given action.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	@Test
	public void dialogShowsItsMessageAndClosesWithItsButton() {
		// The font is registered under its asset file name before the dialog asks for it by that
		// name.
		drawString.addTypeface(activity.getAssets(), "DejaVuSans.ttf");
		// The arguments are the message, the font, size 24, RGBA 10,20,30,255, size 600x400,
		// scales 1.5 and 1.5, and margins 40 and 50.
		MainActivity.showDialog("Saved.", "DejaVuSans.ttf", 24, 10, 20, 30, 255, 600, 400, 1.5f, 1.5f, 40, 50);
		// Runs the layout work posted to the main looper, so the views have their positions.
		shadowOf(Looper.getMainLooper()).idle();
		DialogView dialog = find(layout, DialogView.class);
		TextView text = find(dialog, TextView.class);
		assertEquals("Saved.", text.getText().toString());
		assertEquals(Color.argb(255, 10, 20, 30), text.getCurrentTextColor());
		assertEquals(24f, text.getTextSize(), 0f);
		assertEquals(drawString.getTypeFace("DejaVuSans.ttf"), text.getTypeface());
		// 600 wide times the 1.5 width scale gives 900.
		assertEquals(900, dialog.getChildAt(0).getLayoutParams().width);

		ImageButton button = find(dialog, ImageButton.class);
		View buttonLayout = (View) button.getParent();
		int top = buttonLayout.getTop();
		press(button, MotionEvent.ACTION_DOWN);
		// Pressing lowers the button's container by 3 px and darkens the button with a 0xbf
		// multiply.
		assertEquals(top + 3, buttonLayout.getTop());
		assertEquals(new PorterDuffColorFilter(0xffbfbfbf, PorterDuff.Mode.MULTIPLY), button.getColorFilter());
		press(button, MotionEvent.ACTION_UP);
		assertEquals(top, buttonLayout.getTop());
		// Releasing restores the position and applies a white multiply filter, which leaves colors
		// unchanged.
		assertEquals(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY), button.getColorFilter());

		button.performClick();
		// A click takes the dialog off the layout.
		assertNull(find(layout, DialogView.class));
	}

	@Test
	public void inputBoxOpensReadsWritesAndCloses() {
		// Arguments: RGBA 0,0,0,255, one line, up to 10 characters, x 20, y 30, size 400x100,
		// default text "Taro".
		MainActivity.openInputBox(0, 0, 0, 255, 1, 10, 20, 30, 400, 100, "Taro");
		EditText edit = find(layout, EditText.class);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edit.getLayoutParams();
		assertEquals(30, params.topMargin);
		assertEquals(Gravity.CENTER, edit.getGravity());
		// A single-line box is centered; at height 100 its text size is 70.
		assertEquals(70f, edit.getTextSize(), 0.01f);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Opening the box raises the soft keyboard.
		assertTrue(shadowOf(imm).isSoftInputVisible());
		assertEquals("Taro", MainActivity.getInputBoxText());
		MainActivity.setInputBoxText("Hanako");
		assertEquals("Hanako", edit.getText().toString());

		MainActivity.closeInputBox();
		assertNull(find(layout, EditText.class));
		assertFalse(shadowOf(imm).isSoftInputVisible());
		// Closing an already closed box must not throw.
		MainActivity.closeInputBox();

		// Reopening reuses the same EditText; three lines at height 300 give top-left gravity and
		// a text size of 52.
		MainActivity.openInputBox(0, 0, 0, 255, 3, 100, 0, 0, 400, 300, "");
		assertEquals(Gravity.TOP | Gravity.LEFT, edit.getGravity());
		assertEquals(3, edit.getMaxLines());
		assertEquals(52f, edit.getTextSize(), 0.01f);
		MainActivity.closeInputBox();
	}

	@Test
	public void inputBoxRefusesEnterAtTheLineLimitAndCutsLongText() {
		// With a limit of 8 characters, "abcdefghij" is cut to its first 8.
		MainActivity.openInputBox(0, 0, 0, 255, 2, 8, 0, 0, 400, 200, "abcdefghij");
		EditText edit = find(layout, EditText.class);
		assertEquals("abcdefgh", edit.getText().toString());

		MainActivity.setInputBoxText("a");
		edit.setSelection(1);
		// Lets the new text settle before the key is sent.
		shadowOf(Looper.getMainLooper()).idle();
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("a\n", edit.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		// After layout, "a\n" counts as two lines, which is the limit.
		assertEquals(2, edit.getLineCount());
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// At the limit a further Enter is refused and the text stays unchanged.
		assertEquals("a\n", edit.getText().toString());

		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		edit.clearFocus();
		// Focus shows the keyboard, and losing focus hides it again.
		assertFalse(shadowOf(imm).isSoftInputVisible());
		MainActivity.closeInputBox();
	}

	@Test
	public void inputBoxMovesAboveTheKeyboardOnlyWhenTheFrameShrinksByMoreThan100px() {
		final Rect visible = new Rect(0, 0, 1080, 1920);
		// The visible frame is fed from the test's Rect, which stands in for the keyboard.
		FrameLayout frame = new FrameLayout(activity) {
			@Override
			public void getWindowVisibleDisplayFrame(Rect outRect) {
				outRect.set(visible);
			}
		};
		// Lays the frame out at 1080x1920, so its full height is the baseline for measuring
		// shrinkage.
		frame.layout(0, 0, 1080, 1920);
		InputBox box = new InputBox(activity, frame);
		box.open(0, 0, 0, 255, 1, 10, 20, 300, 400, 100, "");
		EditText edit = (EditText) frame.getChildAt(0);

		visible.bottom = 1820;
		// A drop of only 100 px (1920 to 1820) is not treated as a keyboard, so topMargin stays at
		// y = 300.
		box.onGlobalLayout();
		assertEquals(300, ((FrameLayout.LayoutParams) edit.getLayoutParams()).topMargin);

		visible.bottom = 1100;
		box.onGlobalLayout();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edit.getLayoutParams();
		// After a drop of 820 px, the 100-high box sits with its bottom on the visible edge: 1100
		// - 100 = 1000, and its left margin becomes 0.
		assertEquals(1100 - 100, params.topMargin);
		assertEquals(0, params.leftMargin);
	}
}
