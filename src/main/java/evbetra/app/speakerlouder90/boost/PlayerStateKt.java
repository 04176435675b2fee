/*
 * Connects the advance boost fragment to the device's current media session, but only when this
 * app's notification listener is enabled in secure settings. connectMediaController records the
 * listener's ComponentName on the fragment, checks that it is enabled, asks the MainActivity's
 * MediaSessionManager for active sessions, and stores the first session's controller and transport
 * controls before calling back. If the fragment is detached, the listener is off, or no session is
 * active, success is never invoked.
 */
package evbetra.app.speakerlouder90.boost;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.media.session.MediaController;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import evbetra.app.speakerlouder90.activities.MainActivity;
import evbetra.app.speakerlouder90.fragments.AdvanceBoostFragment;
import evbetra.app.speakerlouder90.service.NotificationListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class PlayerStateKt {
    private static final void onPlayerUnavailable(AdvanceBoostFragment fragment) {
    }

    /**
     * Reads the colon-separated list of enabled listener components and returns true as soon as
     * one entry's package equals this app's package; any listener component from this package
     * counts.
     */
    private static final boolean isNotificationListenerEnabled(AdvanceBoostFragment fragment) {
        Context context = fragment.getContext();
        String pkgName = null;
        if (context != null) {
            pkgName = context.getPackageName();
        }

        ContentResolver resolver;
        Context resolverContext = fragment.getContext();
        if (resolverContext != null) {
            resolver = resolverContext.getContentResolver();
        } else {
            resolver = null;
        }

        String flat = Settings.Secure.getString(resolver, "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            Intrinsics.checkNotNullExpressionValue(flat, "flat");
            String[] delimiters = new String[]{":"};
            // A limit of 0 means no limit, so every entry is examined; entries that do not parse
            // as component names come back null and are skipped.
            List<String> names = StringsKt.split(flat, delimiters, false, 0);
            for (String name : names) {
                ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    String listenerPackage = cn.getPackageName();
                    if (TextUtils.equals(pkgName, listenerPackage)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static final void connectMediaController(AdvanceBoostFragment fragment, Function0<Unit> success) {
        Intrinsics.checkNotNullParameter(fragment, "$this$playerState");
        Intrinsics.checkNotNullParameter(success, "success");
        Context context = fragment.getContext();
        // A null context means the fragment is not attached, and the call does nothing.
        if (context != null) {
            // Must be set before getActiveSessions, which receives this component.
            fragment.setComponentsName(new ComponentName(context, NotificationListener.class));
            if (isNotificationListenerEnabled(fragment)) {
                FragmentActivity activity = fragment.getActivity();
                // The host must be a MainActivity; any other activity becomes null and the
                // following check throws.
                MainActivity mainActivity = (MainActivity) (!(activity instanceof MainActivity) ? null : activity);
                Intrinsics.checkNotNull(mainActivity);
                List<MediaController> sessions = mainActivity.getMediaSessionManager().getActiveSessions(fragment.getComponentsName());
                Intrinsics.checkNotNullExpressionValue(sessions, "(activity as? MainActivi\u2026eSessions(componentsName)");
                // An empty session list leaves the controller unset and skips the success
                // callback.
                if (sessions.size() > 0) {
                    // The platform lists active sessions by priority, so index 0 is the most
                    // important one.
                    fragment.setMediaController(sessions.get(0));
                    MediaController controller = fragment.getMediaController();
                    if (controller != null) {
                        // The callback is registered before the transport controls are stored and
                        // success runs, so the fragment receives updates from the start.
                        controller.registerCallback(fragment.getMediaCallback());
                    }

                    MediaController activeController = fragment.getMediaController();
                    fragment.setTransportControls(activeController != null ? activeController.getTransportControls() : null);
                    success.invoke();
                }
            } else {
                onPlayerUnavailable(fragment);
            }

        }
    }
}
