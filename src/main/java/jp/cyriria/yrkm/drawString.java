/*
 * Draws and measures text with fonts loaded from assets. addTypeface registers a font under its
 * path and, by measuring each replaceTargets key with that font, keeps the pairs whose key has
 * zero width; setCurrentTypeface picks the font that setupPaint, replaceString and every drawing
 * or measuring call read from shared static state. getDrawStringData renders into a new tw by th
 * ARGB bitmap and copies its pixels to the caller. Without a selected font those calls throw, and
 * their catch blocks yield zero sizes or all-zero pixels.
 */
package jp.cyriria.yrkm;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.cyriria.yrkm.util.Debug;

public class drawString
{
	// パディング
	private static final int	_margin			= 0;

	/**
	 * 置換文字列クラス.
	 * 
	 * 指定文字列の置換を行う場合は これを 使います。例）
	 * 
	 *			 new ReplaceString("𠮟","し"),		// "𠮟" を "し"に置換して描画します。
	 *
	 */
	private static class ReplaceString {
		public String keyStr;
		public String replaceStr;
		public ReplaceString(String keyStr, String repStr) {
			this.keyStr = keyStr;
			replaceStr = repStr;
		}
		public String toString()
		{
			return "\"" + keyStr + "\" -> " + replaceStr;
		}
	}

	/**
	 * Candidates checked by addTypeface; a pair applies to a font only when its key measures zero
	 * width in that font.
	 */
	private static final ReplaceString replaceTargets[] = new ReplaceString[] {
		new ReplaceString("、","、  "),
		new ReplaceString("！"," ！ "),
		new ReplaceString("（","  （"),
		new ReplaceString("）","）  "),
		new ReplaceString("『","  『"),
		new ReplaceString("』","』  "),
		new ReplaceString("「","  「"),
		new ReplaceString("」","」  "),
		new ReplaceString("【","  【"),
		new ReplaceString("】","】  "),
		new ReplaceString("：", " ： "),
	};

	/**
	 * A typeface with the subset of replaceTargets that applies to it; replace runs them in list
	 * order, each replacing every occurrence.
	 */
	private static class FontInfo
	{
		public Typeface typeface;
		public List<ReplaceString> replaces;
		public FontInfo(Typeface tf)
		{
			typeface = tf;
			replaces = new ArrayList<ReplaceString>();
		}
		public String replace( String str )
		{
			for (ReplaceString r : replaces)
			{
				str = str.replace(r.keyStr, r.replaceStr);
			}
			return str;
		}
	}

	private static Map<String,FontInfo> _typeFaceMap = new HashMap<String,FontInfo>();
	private static FontInfo _currentTypeFace = null;

	public static void addTypeface( AssetManager mgr, String path )
	{
		Typeface typeface = Typeface.createFromAsset(mgr, path );
		FontInfo fi = new FontInfo( typeface );
		// Registering the same path again replaces the earlier entry.
		_typeFaceMap.put(  path, fi );

		// 入っていない文字列リストを検索して、置き換え対象にする
		FontInfo old = _currentTypeFace;
		// The new font is made current because getDrawStringWidth measures with _currentTypeFace;
		// the old selection is restored afterwards, so registering does not change the active
		// font.
		_currentTypeFace = fi;
		for (ReplaceString rep : replaceTargets)
		{
			// 0の幅を取るとき、登録されていないフォントの可能性。
			if (getDrawStringWidth(rep.keyStr, 16) <= 0)
			{
				// Also reached when measuring throws, since getDrawStringWidth returns 0 on
				// exception.
				fi.replaces.add(rep);
			}
		}
		_currentTypeFace = old;

		Debug.log("font : " + path + " total replace " + fi.replaces.toString() );
	}

	/**
	 * An unknown path returns false and keeps the previous font.
	 */
	public static boolean setCurrentTypeface( String path )
	{
		boolean result = false;
		if( _typeFaceMap.containsKey( path ) )
		{
			_currentTypeFace = _typeFaceMap.get( path );
			result = true;
		}
		return result;
	}

	public static Typeface getTypeFace( String path )
	{
		if( _typeFaceMap.containsKey( path ) )
		{
			return _typeFaceMap.get(path).typeface;
		}
		else
			return null;
	}

	// TextPaint初期化
	public static void setupPaint( Paint paint , int fontsize )
	{
		paint.setTypeface( _currentTypeFace.typeface );
		paint.setTextSize( fontsize );
		paint.setAntiAlias( true );
		paint.setLinearText( true );
	}

	// 特殊文字の置換
	public static String replaceString( String str )
	{
		return _currentTypeFace.replace( str );
	}

	// 文字列描画(Canvas)
	public static void drawStringData( Canvas canvas, String str , int posx , int posy , int tw , int th , int fscale , int col )
	{
		try
		{
			Rect b = new Rect( 0, 0, 0, 0 );
			TextPaint _paint = new TextPaint();

			// 文字列設定
			setupPaint( _paint , fscale );

			// 文字領域を 取得する
			_paint.getTextBounds(str, 0, str.length() ,b);

			_paint.setColor( col );

			// 文字列のマッピング（特殊文字の置換対応）
			str = replaceString( str );

			Paint.FontMetrics fm = _paint.getFontMetrics();
			// Centres the font box in a line fscale pixels high, so posy is the top of that line,
			// not the baseline. Example: fscale 20, ascent -18.5, descent 4.9 gives 10 + 6.8 =
			// 16.8, so the baseline is posy + 16.
			Float fOfs = fscale / 2.0f - ( fm.ascent + fm.descent ) / 2.0f;
			canvas.drawText( str ,(posx + _margin ) , (posy + _margin + fOfs.intValue() ) , _paint );
		}
		catch( Exception e )
		{
		}
	}

	/**
	 * 文字列描画データVRAM取得.
	 */
	public static void getDrawStringData( String str, int posx,int posy,int tw,int th ,int fscale ,int rf,int gf,int bf ,int alpha,int[] pixels )
	{
		try
		{
			if( str == null )
			{
				str=" ";
			}
			// Cleared first, so when drawing fails the caller still gets all-zero pixels; the
			// array must hold at least tw * th ints.
			Arrays.fill(pixels, 0);
			Bitmap image = Bitmap.createBitmap( tw , th , Bitmap.Config.ARGB_8888 );
			Canvas cas = new Canvas( image );

			// 色データの設定と描画
			int input_font_color = Color.argb( alpha , rf , gf , bf );
			drawStringData( cas , str , posx , posy , tw , th , fscale , input_font_color );

			// データの取り出し ( VRAM )
			int w = image.getWidth();
			int h = image.getHeight();

			// Row stride is the bitmap width, so pixel (x, y) lands at index y * tw + x.
			image.getPixels( pixels , 0 , w , 0 , 0 , w , h );

			image.recycle();
		}
		catch( Exception e )
		{
			Log.d("yurukami", "exception : getDrawStringData");
		}
	}

	// 文字サイズ取得
	public static Rect getDrawStringRect( String str ,int fscale )
	{
		Rect b = new Rect( 0, 0, 0, 0 );
		try
		{
			TextPaint _paint = new TextPaint();

			// 文字列設定
			setupPaint( _paint , fscale );

			// 文字領域を取得する（置換後の文字列全体）
			String rep = replaceString(str);
			// Bounds are taken from the replaced text, matching what drawStringData draws.
			_paint.getTextBounds( rep,0,rep.length(),b );
		}
		catch( Exception e )
		{
			Log.d("yurukami", "exception : getDrawStringRect");
		}
		return b;
	}

	// 文字サイズ取得（幅）
	public static int getDrawStringWidth( String str , int fscale )
	{
		int w = 0;

		try
		{
			TextPaint _paint = new TextPaint();

			// 文字列設定
			setupPaint( _paint , fscale );

			// 文字領域を取得する
			w = (int)_paint.measureText( replaceString(str) );
		}
		catch( Exception e )
		{
			Log.d("yurukami", "exception : getDrawStringRect");
		}
		return w;
	}

	// 文字サイズ（高さ）取得
	public static int getDrawStringHeight( String str,int fscale )
	{
		int h = 0;

		try
		{
			TextPaint _paint = new TextPaint();

			// 文字列設定
			setupPaint( _paint , fscale );

			// フォントの高さを取得する
			Paint.FontMetrics fm = _paint.getFontMetrics();

			// Depends only on the font and size, not on str: ascent -18.5 and descent 4.9 give
			// 23.4, truncated to 23.
			h = (int)Math.abs( fm.ascent - fm.descent );
		}
		catch( Exception e )
		{
			Log.d("yurukami", "exception : getDrawStringRect");
		}
		return h;
	}
}
