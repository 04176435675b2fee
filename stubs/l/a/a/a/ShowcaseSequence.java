package l.a.a.a;

import android.app.Activity;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the tutorial showcase library's sequence (the library is not served): it shows its
 * showcases (g_2) over the activity one at a time, in the order they were added; each is closed
 * by its dismiss button, and then the next one shows.
 */
public class ShowcaseSequence {
    private final Activity activity;
    private final Queue<g_2> items = new ArrayDeque<>();
    private boolean showing;

    public ShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    /** Adds a showcase of target with the content and dismiss texts. */
    public ShowcaseSequence b(View target, String contentText, String dismissText) {
        return d(new g_2.d_2(activity).f(target).b(contentText).c(dismissText).a());
    }

    /** Adds a built showcase. */
    public ShowcaseSequence d(g_2 showcase) {
        items.add(showcase);
        return this;
    }

    /** Starts showing the showcases. */
    public void j() {
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        g_2 next = items.poll();
        showing = next != null;
        if (showing) {
            next.show(this::showNext);
        }
    }
}
