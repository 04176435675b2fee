package evbetra.app.speakerlouder90.utils;

/**
 * In-memory defaults: empty label, timeout 5, interval 3. instance is built before these fields
 * get their values; its empty constructor reads none of them.
 */
public final class TimingState {
    public static final TimingState instance = new TimingState();
    private static String label = "";
    private static long timeout = 5L;

    private TimingState() {

    }

    public final long getTimeout() {
        return timeout;
    }

    public final String getLabel() {
        return label;
    }

    public final long getInterval() {
        return interval;
    }

    public final void setTimeout(long value) {
        timeout = value;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final void setInterval(long value) {
        interval = value;
    }

    private static long interval = 3L;
}
