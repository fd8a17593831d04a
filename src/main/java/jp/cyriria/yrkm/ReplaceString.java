/*
 * One literal substitution rule: replace swaps every occurrence of keyStr for replacedStr without
 * regex, and toString prints the pair as {key=> replacement}.
 */
package jp.cyriria.yrkm;

class ReplaceString {
    public final String keyStr;
    public final String replacedStr;

    public ReplaceString (String k, String r) {
        keyStr      = k;
        replacedStr = r;
    }

    // 文字列置き換え処理
    public String replace(String text) {
        return(text.replace(keyStr, replacedStr));
    }

    @Override
    public String toString() {
        return "{" + keyStr + "=> " + replacedStr + "}";
    }
}
