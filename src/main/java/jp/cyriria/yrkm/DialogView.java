/*
 * Builds a dialog from asset images: a nine-patch body, a centered message and one OK button that
 * closes the dialog through MainActivity.nativeDialogClose. The constructor creates the child
 * views and wires the button listeners. setup, called afterwards, lays them out for a base size of
 * width × height stretched by wScale and hScale, and setText, setFont and setColor style the
 * message. Children are laid out at their unscaled size and then scaled about their centers with
 * setScaleX/setScaleY, so each left/top offset adds a correction that moves the scaled edge to
 * where it belongs.
 */
package jp.cyriria.yrkm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogView extends FrameLayout {

	private String fontFamilly = null;
	private int    fontSize = 0;
	private int    color    = 0;
	
	private int width   = 0;
	private int height  = 0;
	private float wScale = 1.0f;
	private float hScale = 1.0f;
	private NinePatchDrawable baseImageDrawable = null;
	private NinePatchDrawable buttonImageDrawable = null;
	private Bitmap buttonOKImage = null;

	private TextView text = null;
    private FrameLayout buttonLayout = null;
	private ImageButton button = null;
	private ImageView buttonOK = null;
	private ImageView background = null;
	private ImageView dummy = null;

	static final int DIALOG_LEFT_MARGIN_X = 40;
	static final int DIALOG_TOP_MARGIN_Y = 50;
	static final String DIALOG_BASE_IMAGE = "base_dialog.png";
	static final String DIALOG_BUTTUN_IMAGE = "btn_main_m.png";
	static final String DIALOG_BUTTON_OK = "txt_ok.png";
	static final int DIALOG_BUTTON_W = 240;
	static final int DIALOG_BUTTON_H = 180/2;
	static final int DIALOG_BUTTON_OFFSET_Y = (100/2);
	static final int DIALOG_NO_INFO_HEIGHT_SIZE = (448/2);
	static final int DIALOG_BUTTON_TEXT_OFFSET = 34;
	static final int DIALOG_BUTTON_PUSH_OFFSET = 2;
	
	public DialogView(Context context,int w,int h,float wScale,float hScale,int leftSpace,int topSpace) {
		super(context);
		this.width = w;
		this.height = h;
		this.wScale = wScale;
		this.hScale = hScale;

		background = new ImageView(context);
		dummy = new ImageView(context);
		
		text = new TextView(context);
		text.setHorizontallyScrolling(false);
		text.setSingleLine(false);
		text.setTextIsSelectable(false);
		text.setGravity(Gravity.CENTER);
		
        buttonLayout = new FrameLayout(context);
		buttonOK = new ImageView(context);
		button = new ImageButton(context);
		
		// ダイアログボックス閉じるボタンのリスナ
		button.setOnClickListener(new View.OnClickListener() {
			@Override
	        public void onClick(View v) {
				MainActivity.nativeDialogClose();
				v.invalidate();
			}
		});
		
		// Computed once from the constructor's hScale, so the press offset follows the scaled
		// button: hScale 1.5 gives 3 px.
		int cancelOffsetY = (int) (DIALOG_BUTTON_PUSH_OFFSET * hScale);
		// ダイアログボックス閉じるボタンの押し込みリスナ
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageButton button = (ImageButton) v;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewGroup parentView = (ViewGroup) button.getParent();
			    	// DOWN moves the button's parent down by cancelOffsetY and UP or CANCEL moves it
			    	// back by the same amount, so the two must stay paired.
			    	parentView.layout(parentView.getLeft(),parentView.getTop()+cancelOffsetY,parentView.getLeft()+parentView.getLayoutParams().width,parentView.getTop()+parentView.getLayoutParams().height+cancelOffsetY);
					// Multiplying by this gray darkens the button image while it is held, and the
					// UP/CANCEL case restores it with white, which leaves colors unchanged.
					button.setColorFilter(0xffbfbfbf,PorterDuff.Mode.MULTIPLY);
					button.invalidate();
		            break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					parentView = (ViewGroup) button.getParent();
			    	parentView.layout(parentView.getLeft(),parentView.getTop()-cancelOffsetY,parentView.getLeft()+parentView.getLayoutParams().width,parentView.getTop()+parentView.getLayoutParams().height-cancelOffsetY);
					button.setColorFilter(Color.WHITE,PorterDuff.Mode.MULTIPLY);
					button.invalidate();
		            break;
		        default:
		        	break;
		        }
		        // Returning false leaves the event unconsumed, so the ImageButton still handles it
		        // and the click listener fires on release.
		        return false;
			}
		});
	}

	// テキスト設定処理
	public void setText(final String text) {
		this.text.setText(text);
	}

	// ViewGroupへのViewの登録処理
	private void addView(View view,int x,int y,int width,int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity=Gravity.TOP | Gravity.LEFT;
        layoutParams.setMargins(x, y, 0, 0);
        this.addView(view, layoutParams);
	}
	
	/**
	 * Adds every child view, so it must run once, after the constructor; on a second call
	 * buttonLayout.addView(button) would be rejected because button already has a parent.
	 */
	public void setup() {
		int wSize = (int)(width * wScale);
		int hSize = (int)(height * hScale);

		// ダミーのView作成
		baseImageDrawable = MainActivity.getAssetNinePatch(this.getResources(),DIALOG_BASE_IMAGE,62,84,62,84);
		dummy.setImageDrawable(baseImageDrawable);
		dummy.setPadding(0, 0, 0, 0);
		dummy.setScaleType(ImageView.ScaleType.FIT_XY);
		// The dummy is laid out at the full scaled size, so the frame's measured area covers the
		// whole dialog, while the background is laid out at width × height and only drawn larger
		// through its scale.
		addView(dummy,0,0,wSize,hSize);

		// 背景ImageViewの作成
		background.setImageDrawable(baseImageDrawable);
		background.setPadding(0, 0, 0, 0);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		// Scaling pivots on the view's center, so the edge is shifted by half the growth: width
		// 400 and wScale 1.5 give bgLeft 100, and the view at 100..500 scales about 300 to 0..600,
		// matching wSize.
		int bgLeft = (int)(width * (wScale - 1.0f) * 0.5f);
		int bgTop = (int)(height * (hScale - 1.0f) * 0.5f);
		addView(background,bgLeft,bgTop,width,height);
		background.setScaleX(wScale);
		background.setScaleY(hScale);		

		// ボタンの作成
		int buttonLeft = (int)(-DIALOG_BUTTON_W*wScale*0.5f + wSize / 2)+(int)(DIALOG_BUTTON_W * (wScale - 1.0f) * 0.5f);
		// Puts the scaled button's bottom DIALOG_BUTTON_OFFSET_Y × hScale above the dialog's
		// bottom; with hScale 1 the button spans hSize - 140 to hSize - 50.
		int buttonTop = (int)(hSize - (DIALOG_BUTTON_OFFSET_Y + DIALOG_BUTTON_H) * hScale)+(int)(DIALOG_BUTTON_H * (hScale - 1.0f) * 0.5f);
		buttonImageDrawable = MainActivity.getAssetNinePatch(this.getResources(),DIALOG_BUTTUN_IMAGE,44,71,44,71);
		button.setImageDrawable(buttonImageDrawable);
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        		DIALOG_BUTTON_W, 
        		DIALOG_BUTTON_H);
        layoutParams.gravity=Gravity.TOP | Gravity.LEFT;
        layoutParams.setMargins(0, 0, 0, 0);
        buttonLayout.addView(button,layoutParams);
		
		buttonOKImage = MainActivity.getAssetBitmap(DIALOG_BUTTON_OK);
		buttonOK.setImageBitmap(buttonOKImage);
        layoutParams = new FrameLayout.LayoutParams(
        		buttonOKImage.getWidth(), 
        		buttonOKImage.getHeight());
        layoutParams.gravity=Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        buttonLayout.addView(buttonOK,layoutParams);

		addView(buttonLayout,buttonLeft,buttonTop, DIALOG_BUTTON_W, DIALOG_BUTTON_H);
		buttonLayout.setScaleX(wScale);
		buttonLayout.setScaleY(hScale);
		
		int textWidth = width - DIALOG_LEFT_MARGIN_X * 2;
		int textHeight = height - DIALOG_NO_INFO_HEIGHT_SIZE;
		// The correction term cancels the center-pivot shift, so the scaled text's left edge lands
		// at DIALOG_LEFT_MARGIN_X × wScale, and its top edge likewise at DIALOG_TOP_MARGIN_Y ×
		// hScale.
		int left = (int) (DIALOG_LEFT_MARGIN_X * wScale) + (int)(textWidth * (wScale - 1.0f) * 0.5f);
		int top = (int)(DIALOG_TOP_MARGIN_Y * hScale) + (int)(textHeight * (hScale - 1.0f) * 0.5f);
		text.setWidth(textWidth);
		text.setHeight(textHeight);
		addView(text,left,top,textWidth,textHeight);
		text.setScaleX(wScale);
		text.setScaleY(hScale);
	}
	
	// ダイアログボックス閉じた時に実行されるハンドラ
	public void close() {
	}

	// フォントの設定処理
	public void setFont(final String famillyName, final int fSize) {
	  	fontFamilly = famillyName;
	  	fontSize = fSize;
		text.setTypeface(drawString.getTypeFace(fontFamilly));
		// The size is in raw pixels, and the text view's own scale still enlarges it by wScale and
		// hScale.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}

	// テキストカラー設定処理
	public void setColor(final int r, final int g, final int b, final int a) {
	  	// Arguments arrive as r, g, b, a, but Color.argb takes alpha first, so they are reordered
	  	// here.
	  	color = Color.argb(a, r, g, b);
	  	text.setTextColor(color);
	}

}
