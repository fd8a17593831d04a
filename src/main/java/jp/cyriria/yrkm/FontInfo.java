/*
 * Pairs a Typeface with an ordered list of substitutions. replace applies each ReplaceString in
 * list order to the previous result, so a later rule can match text produced by an earlier one.
 */
package jp.cyriria.yrkm;

import android.graphics.Typeface;

import java.util.ArrayList;

class FontInfo {
    public final Typeface                typeface;
    public final ArrayList<ReplaceString> replaces = new ArrayList<ReplaceString>();

    public FontInfo(Typeface t) {
        this.typeface = t;
    }

    // 文字列置き換え処理
    public String replace(String text) {
        String ret = text;
        for (ReplaceString replace :replaces) {
            ret = replace.replace(ret);
        }
        return ret;
    }
}
