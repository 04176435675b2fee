package evbetra.app.speakerlouder90.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service that CommonFunc.requestSpecialPermission asks the user to turn on;
 * CommonFunc.isAccessibilityServiceEnabled looks for it by name. It acts on no event.
 */
public final class FloatingWidgetService extends AccessibilityService {
    /**
     * Both callbacks stay empty; the service only needs to be listed and turned on in the
     * accessibility settings.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
