/*
 * Turns each incoming push intent into one notification that reopens the app's launch activity.
 * onHandleIntent parses the "payload" extra into a JSONObject, falling back to an empty one, and
 * passes it with the "message" extra to generateNotification. generateNotification copies both
 * into the launch intent, builds the notification with the package's ic_launcher icon, default
 * sound and vibration, and posts it under id 0. getBigpictureImage is the hook a subclass can
 * override to add a picture.
 */
package jp.cyriria.sdk.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import jp.cyriria.sdk.utilities.DynR;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service that GCM's message intents reach: each message (extras "message" and "payload", a
 * JSON object) becomes a notification that opens the app with both.
 */
public class CyririaGCMIntentService extends IntentService {
	private static final String TAG = "CyririaGCMIntentService";

	public CyririaGCMIntentService() {
		super("CyririaGCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The payload stays an empty object when the extra is absent or unparsable, so the tap
		// intent then carries "{}" rather than null.
		String json = intent.getStringExtra("payload");
		JSONObject payload = new JSONObject();
		try {
			if (json != null) {
				payload = new JSONObject(json);
			}
		} catch (JSONException e) {
			// A malformed payload is only logged; the message is still shown.
			Log.w(TAG, "malformed payload: " + json);
		}
		generateNotification(this, intent.getStringExtra("message"), payload);
	}

	public void generateNotification(Context context, String message, JSONObject json) {
		// The package must declare a launcher activity; otherwise this returns null and the next
		// line throws.
		Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// If the launch activity is already on top, CLEAR_TOP with SINGLE_TOP hands it the new
		// intent instead of stacking a second copy.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("message", message);
		// The payload travels as a string, so the receiver must parse it again; an empty payload
		// arrives as "{}".
		notificationIntent.putExtra("payload", json.toString());

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap always opens with the latest message's extras.
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(DynR.drawable(context, "ic_launcher"))
				.setContentTitle("Message Received!").setContentText(message)
				.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true);
		// Returns null in this class, so the big-picture style is applied only by a subclass that
		// overrides the hook.
		Bitmap picture = getBigpictureImage(json);
		if (picture != null) {
			builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());
	}

	// The picture shown with the message; null for none.
	protected Bitmap getBigpictureImage(JSONObject json) {
		// Subclasses may return a Bitmap built from the payload.
		return null;
	}
}
