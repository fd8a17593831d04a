/*
 * Shows an EditText over a FrameLayout for text entry and keeps it above the soft keyboard. open
 * styles the reused EditText, records its frame in fieldX/Y/W/H, adds it to the layout and asks
 * for the keyboard. close hides the keyboard and detaches the field, and open may only run again
 * after close, because the view cannot be added while it has a parent. Once registered with a view
 * tree observer, onGlobalLayout moves the field above the keyboard and back. onKey caps Enter at
 * editLineMax lines, and onFocusChange hides the keyboard when focus is lost.
 */
package jp.cyriria.yrkm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import jp.cyriria.yrkm.util.Debug;

public class InputBox implements ViewTreeObserver.OnGlobalLayoutListener,View.OnFocusChangeListener,View.OnKeyListener{

	private EditText edit;
	private InputMethodManager inputMethodManager;
	private FrameLayout fLayout;
	private int fieldW,fieldH,fieldX,fieldY;
	private int editLineMax;
	
	public InputBox(Context app ,FrameLayout fLayout){
		this.fLayout = fLayout;
		edit = new EditText(app);
		inputMethodManager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        fLayout.getWindowVisibleDisplayFrame(r);

        int screenHeight = fLayout.getRootView().getHeight();
        // The height hidden below the visible frame, with over 100 px taken as a shown keyboard: a
        // 1920 screen with frame 0..1100 gives 820, placing the field at y = 1100 - fieldH.
        int heightDifference = screenHeight - (r.bottom - r.top);

        // ソフトキーボード表示中は入力欄をキーボードの直上に移動する
        if (heightDifference > 100) {
        	int x = 0;
        	int y = screenHeight-heightDifference-fieldH;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(fieldW,fieldH);
            layoutParams.gravity=Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(x,y,0,0);
            edit.setLayoutParams(layoutParams);
        } else if (edit.getParent() != null) {
        	// Once the keyboard is hidden, the field goes back to where open placed it.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) edit.getLayoutParams();
            // The parent check above skips detached fields, which have no frame params. Margins
            // are rewritten only when changed, since setLayoutParams requests another layout pass.
            if (layoutParams.leftMargin != fieldX || layoutParams.topMargin != fieldY) {
                layoutParams.setMargins(fieldX,fieldY,0,0);
                edit.setLayoutParams(layoutParams);
            }
        }
        Debug.log("height diff " + heightDifference);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {  
			case KeyEvent.KEYCODE_ENTER:
				// With lineMax 3, a line count of 3 exceeds 2, so returning true consumes Enter
				// and no fourth line starts.
				if(edit.getLineCount() > editLineMax-1) {
					return true;					
				}
				break;
			default:  
				break;  
			}
		}
		return false;
	}

	
	public void open(int r,int g,int b,int a,int lineMax,int maxTextNum, int x, int y, int w, int h, String defaultMsg) {
	    edit.setTextColor(Color.argb(a,r,g,b));
	    edit.setBackgroundColor(Color.TRANSPARENT);

		fieldW = w;
		fieldH = h;
		fieldX = x;
		fieldY = y;

		Bundle bundle = edit.getInputExtras(true);
		if (bundle != null) {
			bundle.putBoolean("allowEmoji", false);
			bundle.putBoolean("allowDecoEmoji", false);
		}
		edit.setSingleLine(false);
        // Single-line text is 70% of h. Multi-line splits 52% across lines, so h 100 and lineMax 4
        // give 13 px. Both pad w/20 per side.
        if (lineMax <= 1) {
    		edit.setGravity(Gravity.CENTER);
            edit.setSingleLine(true);
            edit.setMaxLines(1);
        	edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,h * 0.7f);
        	edit.setPadding(w/20, 0, w/20, 0);
        }
        else {
    		edit.setGravity(Gravity.TOP | Gravity.LEFT);
            edit.setSingleLine(false);
            edit.setMaxLines(lineMax);
        	edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,h * 0.52f / lineMax);
        	edit.setPadding(w/20, 0, w/20, 0);
        }
		editLineMax = lineMax;
		edit.setOnFocusChangeListener(this);
		edit.setOnKeyListener(this);
		
	    // The filter replaces earlier filters and is set before setText, so defaultMsg is also cut
	    // to maxTextNum characters.
	    InputFilter[] filters = new InputFilter[1];
	    filters[0] = new InputFilter.LengthFilter(maxTextNum);
	    edit.setFilters(filters);
		edit.setText(defaultMsg);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w,h);
        layoutParams.gravity=Gravity.TOP | Gravity.LEFT;
        layoutParams.setMargins(x,y,0,0);
        fLayout.addView(edit,layoutParams);
        
		// ソフトキーボードを表示する。
		inputMethodManager.showSoftInput(edit, 0);
		
	}

	// 入力を終了する
	public void close() {
		// Detaching here is what lets a later open add the field again.
		inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		ViewGroup v = (ViewGroup) edit.getParent();
		if (v != null) {
			v.removeView(edit);
		}
	}

	// 入力文字列取得
	public String getText() {
		return edit.getText().toString();
	}

	// 入力文字列の設定
	public void setText(String defText) {
		edit.setText(defText);
	}
}
