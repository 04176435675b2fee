package evbetra.app.speakerlouder90.utils

/**
 * Clicks counted on each kind of button since its last hand-over to the ad manager, in memory
 * only (see CommonFunc.onOverlayButtonClick and onAccessibilityButtonClick).
 */
object RemoteConfigUtil {
    /**
     * Both start at zero in each new process.
     */
    var overLayButtonClickCount = 0
    var accessibilityButtonClickCount = 0
}
