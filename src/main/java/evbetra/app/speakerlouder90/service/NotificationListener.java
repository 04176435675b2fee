package evbetra.app.speakerlouder90.service;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener the user grants access to, so that MediaSessionManager.getActiveSessions
 * lets the advanced screen's media controls reach the playing app's session. It reads no
 * notification itself.
 */
public final class NotificationListener extends NotificationListenerService {
}
