/*
 * Runs boost-service commands on the handler's looper. Message 2 reloads settings through the
 * service's shared session manager, enables them and applies the boost. Message 3 restores
 * settings and reapplies the equalizer. Both cases read static state from SpeakerBoostService, so
 * its settings and session manager must exist before a message arrives; each handled message is
 * also logged to analytics, and other codes fall through to Handler.
 */
package evbetra.app.speakerlouder90.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import evbetra.app.speakerlouder90.utils.Analytics;

public final class ServiceMessageHandler extends Handler {
    @Override public void handleMessage(final Message m) {
        Log.e("SpeakerBoostService " + hashCode(), "Message: " + m.what);
        switch (m.what) {
            case 2:
                Analytics.logEvent(SpeakerBoostService.getSessionManager().getContext(),
                        "SpeakerBoostService", "Message", "2");
                SpeakerBoostService.getSettings().loadSettings(SpeakerBoostService.getSessionManager());
                SpeakerBoostService.getSettings().enable(true);
                SpeakerBoostService.getSettings().applyBoost(true);
                break;
            case 3:
                Analytics.logEvent(SpeakerBoostService.getSessionManager().getContext(),
                        "SpeakerBoostService", "Message", "3");
                SpeakerBoostService.getSettings().restoreSettings(SpeakerBoostService.getSessionManager());
                SpeakerBoostService.getSettings().applyEqualizer();
                break;
            default:
                super.handleMessage(m);
        }
    }
}
