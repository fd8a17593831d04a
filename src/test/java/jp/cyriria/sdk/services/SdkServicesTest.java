/*
 * Checks the generated singleton wiring of the SDK services. Platform's settings come from
 * resources, and Platform, ActionLogCoreService and PushService must share one Platform and one
 * HttpClient. Each remaining service's getInstance_ must return the same object on every call,
 * with the same Platform injected.
 */
package jp.cyriria.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.lang.reflect.Field;

import jp.cyriria.sdk.services.push.GCMService_;
import jp.cyriria.sdk.web.HttpClient_;
import jp.cyriria.sdk.web.services.PushTokensService_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {

	@Test
	public void servicesAreSingletonsWiredToEachOtherWithTheirSettingsLoaded() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Platform platform = Platform_.getInstance_(context);
		// Both values come from string resources loaded by Platform.init.
		assertEquals("http://127.0.0.1:18480", platform.serverUrl);
		assertEquals("yrkm", platform.applicationId);
		// Platform's client is the HttpClient singleton itself, not a separate copy.
		assertSame(HttpClient_.getInstance_(context), platform.client);

		ActionLogCoreService actionLog = ActionLogCoreService_.getInstance_(context);
		// The useKinesis resource is not "true", so the flag is off.
		assertFalse(actionLog.useKinesis);
		assertSame(platform, actionLog.platform);

		PushService push = PushService_.getInstance_(context);
		// A second lookup returns the very same instance.
		assertSame(push, PushService_.getInstance_(context));
		assertSame(platform, push.platform);
		assertSame(GCMService_.getInstance_(context), push.gcm);
		assertSame(PushTokensService_.getInstance_(context), push.pushTokensService);
		assertSame(platform.client, push.client);

		// These services are checked reflectively, since their platform fields are protected and
		// each type must be tested alike.
		for (Object service : new Object[]{AgeVerificationService_.getInstance_(context), AgreementService_.getInstance_(context),
				AppProfilesService_.getInstance_(context), AuthorizerService_.getInstance_(context), FriendService_.getInstance_(context),
				PurchaseService_.getInstance_(context), TermsService_.getInstance_(context)}) {
			Class<?> type = service.getClass();
			// The static getInstance_ must return the same object the first lookup built.
			assertSame(service, type.getMethod("getInstance_", Context.class).invoke(null, context));
			// The runtime type is the generated subclass, so the field is looked up on its
			// superclass; getDeclaredField does not search inherited fields.
			Field field = type.getSuperclass().getDeclaredField("platform");
			field.setAccessible(true);
			assertSame(platform, field.get(service));
		}
	}
}
