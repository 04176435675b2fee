package e.e.b.b.h;

/**
 * Stand-in for the Play services task that Firebase returns (see FirebaseRemoteConfig): a task
 * that has already ended, with n() telling whether it succeeded; b(listener) calls the listener
 * with it at once.
 */
public final class i_2<T> {
    private final boolean successful;
    private final T result;

    public i_2(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** Whether the task succeeded. */
    public boolean n() {
        return successful;
    }

    /** Adds a completion listener; the task has ended, so it is called now. */
    public i_2<T> b(d_2<T> listener) {
        listener.a(this);
        return this;
    }
}
