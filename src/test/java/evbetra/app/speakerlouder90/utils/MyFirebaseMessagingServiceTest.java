/*
 * Checks that a push whose data names "intercom_sdk" as receiver becomes one notification carrying
 * the "message" text, while any other push posts nothing.
 */
package evbetra.app.speakerlouder90.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void supportChatPushIsHandedOnAndOthersAreLeftAlone() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager notifications = service.getSystemService(NotificationManager.class);

        // A data map without a receiver is ignored.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Sale")));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        service.onMessageReceived(new RemoteMessage(Map.of("receiver", "intercom_sdk", "message", "Hello")));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The notification's body text is stored under the "android.text" extra.
        assertEquals("Hello", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
    }
}
