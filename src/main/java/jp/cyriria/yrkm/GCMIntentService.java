/*
 * Push-notification service that hands notification building to CyririaGCMIntentService unchanged
 * and returns null from getBigpictureImage.
 */
package jp.cyriria.yrkm;

import android.content.Context;
import android.graphics.Bitmap;

import jp.cyriria.sdk.services.CyririaGCMIntentService;

import org.json.JSONObject;

public class GCMIntentService extends CyririaGCMIntentService {

	@Override
	public void generateNotification(Context context, String message, JSONObject json) {
		super.generateNotification(context, message, json);
	}

	@Override
	protected Bitmap getBigpictureImage(JSONObject json) {
		// カスタムしたい場合はこのあたりに記載する。
		return null;
	}
}
