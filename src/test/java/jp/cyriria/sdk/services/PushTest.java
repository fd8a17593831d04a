/*
 * Robolectric tests that push GCM and ADM intents through the app's services and then inspect
 * notification 0 and the intent its tap would send. They check the text, icon and launch target,
 * and the custom sound against the default flags. They check that a missing or malformed payload
 * falls back to "{}" and that a later message's extras replace an earlier one's. They check that
 * an ADM registration id reaches a local PlatformServer, and that a registration error reaches
 * GCMService's registerHandler only when one is set.
 */
package jp.cyriria.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.List;

import jp.cyriria.sdk.models.internal.ApplicationError;
import jp.cyriria.sdk.services.push.GCMService;
import jp.cyriria.sdk.services.push.GCMService_;
import jp.cyriria.yrkm.GCMIntentService;
import jp.cyriria.yrkm.MainActivity;
import jp.cyriria.yrkm.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Robolectric supplies the application, whose context and shadows the helpers below use.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// Delivers an ADM intent as the host does: to the manifest's receiver, which starts the handler.
	private void deliverAdm(Intent intent) {
		// The receiver only starts a service; the started intent is then fetched and handled
		// synchronously, so the notification exists before deliverAdm returns.
		new CyririaADMMessageHandler.Receiver().onReceive(app, intent);
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(CyririaADMMessageHandler.class, started).create().handleIntent();
	}

	private Notification posted() {
		// Every message is posted under id 0, so this always returns the most recent notification.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	private Intent tapIntent(Notification notification) {
		// The intent a tap would send, taken from the notification's PendingIntent.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void gcmMessagePostsANotificationThatOpensTheGame() throws Exception {
		// The payload {"stage":3} is parsed, re-serialized into the tap intent and parsed again
		// below, so the test compares values rather than strings.
		Intent intent = new Intent().putExtra("message", "Hello").putExtra("payload", "{\"stage\":3}");
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();

		Notification notification = posted();
		assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));
		// The icon is looked up by the name "ic_launcher" at run time and must match the compiled
		// resource id.
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		Intent tap = tapIntent(notification);
		// The tap opens the package's launch activity, which is MainActivity.
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("Hello", tap.getStringExtra("message"));
		assertEquals(3, new JSONObject(tap.getStringExtra("payload")).getInt("stage"));
	}

	@Test
	public void admMessagesPlayTheirSoundAndOpenTheGameWithTheirOwnExtras() throws Exception {
		deliverAdm(new Intent("com.amazon.device.messaging.intent.RECEIVE")
				.putExtra("message", "Gift").putExtra("payload", "{\"gift\":1}").putExtra("sound", "se_12.ogg"));

		Notification notification = posted();
		// The sound extra "se_12.ogg" is expected as the raw resource named by its file name
		// without the extension, se_12.
		assertEquals(Uri.parse("android.resource://jp.cyriria.yrkm/raw/se_12"), notification.sound);
		// The mask keeps only the sound and vibrate bits; with a custom sound, DEFAULT_SOUND must
		// be off so it doesn't override notification.sound.
		assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults & (Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND));
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		assertEquals("Gift", tapIntent(notification).getStringExtra("message"));
		assertEquals(1, new JSONObject(tapIntent(notification).getStringExtra("payload")).getInt("gift"));
		// Confirms that raw/se_12 actually exists, so the URI above resolves.
		assertEquals(R.raw.se_12, app.getResources().getIdentifier("se_12", "raw", app.getPackageName()));

		// A later message's tap opens the game with that message's own extras.
		deliverAdm(new Intent("com.amazon.device.messaging.intent.RECEIVE")
				.putExtra("message", "Later").putExtra("payload", "{\"gift\":2}"));
		// The second message replaced notification 0, and its tap carries "Later" and gift 2, not
		// the first message's extras.
		Intent second = tapIntent(posted());
		assertEquals("Later", second.getStringExtra("message"));
		assertEquals(2, new JSONObject(second.getStringExtra("payload")).getInt("gift"));
	}

	@Test
	public void admMessageWithoutSoundOrValidPayloadUsesDefaults() throws Exception {
		deliverAdm(new Intent("com.amazon.device.messaging.intent.RECEIVE")
				.putExtra("message", "News").putExtra("payload", "{not json"));

		Notification notification = posted();
		// Without a sound extra, no custom URI is set and both default bits are on.
		assertNull(notification.sound);
		assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND, notification.defaults & (Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND));
		// "{not json" fails to parse and yields an empty object, so the tap gets "{}".
		assertEquals("{}", tapIntent(notification).getStringExtra("payload"));

		deliverAdm(new Intent("com.amazon.device.messaging.intent.RECEIVE").putExtra("message", "Bare"));
		// A missing payload extra gives the same "{}".
		assertEquals("{}", tapIntent(posted()).getStringExtra("payload"));
	}

	@Test
	public void admRegistrationIdReachesThePlatformServer() throws Exception {
		PlatformServer server = new PlatformServer(18480);
		try {
			deliverAdm(new Intent("com.amazon.device.messaging.intent.REGISTRATION").putExtra("registration_id", "adm-42"));
			// The token arrives on another thread, so the test polls every 50 ms for up to 10000
			// ms.
			long deadline = System.currentTimeMillis() + 10000;
			while (server.tokens().isEmpty() && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			List<String> tokens = server.tokens();
			// Exactly one body is expected, so a duplicate send would also fail the test.
			assertEquals(1, tokens.size());
			JSONObject body = new JSONObject(tokens.get(0));
			assertEquals("adm-42", body.getString("token"));
			// The application id comes from the platform settings, "yrkm".
			assertEquals("yrkm", body.getString("applicationId"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void admRegistrationErrorGoesToTheWaitingHandlerOrIsOnlyLogged() throws Exception {
		// A fresh process: no SDK singleton built yet, so the handler's own context is used.
		Field instance = GCMService_.class.getDeclaredField("instance_");
		instance.setAccessible(true);
		instance.set(null, null);
		deliverAdm(new Intent("com.amazon.device.messaging.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));

		final ApplicationError[] received = new ApplicationError[1];
		// Builds the singleton afresh and attaches a handler that records the error it receives.
		GCMService gcm = GCMService_.getInstance_(app);
		gcm.registerHandler = new GCMService.RegisterHandler() {
			@Override
			public void onFailure(ApplicationError error) {
				received[0] = error;
			}
		};
		deliverAdm(new Intent("com.amazon.device.messaging.intent.REGISTRATION").putExtra("error", "INVALID_SENDER"));
		// The error is typed PUSH_ON_RECEIVE_ERROR and its message carries the ADM error code.
		assertSame(ApplicationError.Type.PUSH_ON_RECEIVE_ERROR, received[0].type);
		assertTrue(received[0].message.contains("INVALID_SENDER"));
		// Detaches the handler so the static singleton doesn't pass it on to later tests in the
		// same process.
		gcm.registerHandler = null;
	}
}
