package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the tutorial showcase library's sequence (the library is not served): it shows its
 * showcases (MaterialShowcaseView) over the activity one at a time, in the order they were added; each is closed
 * by its dismiss button, and then the next one shows.
 */
public class MaterialShowcaseSequence {
    private final Activity activity;
    private final Queue<MaterialShowcaseView> items = new ArrayDeque<>();
    private boolean showing;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    /** Adds a showcase of target with the content and dismiss texts. */
    public MaterialShowcaseSequence addSequenceItem(View target, String contentText, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(activity).setTarget(target).setContentText(contentText)
                .setDismissText(dismissText).build());
    }

    /** Adds a built showcase. */
    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView showcase) {
        items.add(showcase);
        return this;
    }

    /** Starts showing the showcases. */
    public void start() {
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        MaterialShowcaseView next = items.poll();
        showing = next != null;
        if (showing) {
            next.show(this::showNext);
        }
    }
}
