/*
 * Prints a text dump of what a screen shows, starting at the window's decor view of an activity or
 * dialog. Invisible views are skipped together with everything below them. View groups add no line
 * of their own and only stand for their children. Every visible leaf view gets one line with its
 * class, id name and state, and the whole dump goes to standard output in one print.
 */
package evbetra.app.speakerlouder90;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import evbetra.app.speakerlouder90.ui.AnalogController;

/** Prints what a screen shows: its visible views, with their texts and states. */
public final class Screens {
    private Screens() {
    }

    public static void print(String title, Activity activity) {
        StringBuilder out = new StringBuilder("== " + title + " (" + activity.getClass().getSimpleName() + ")\n");
        describe(activity.getWindow().getDecorView(), "  ", out);
        System.out.print(out);
    }

    public static void print(String title, Dialog dialog) {
        StringBuilder out = new StringBuilder("== " + title + " (dialog)\n");
        describe(dialog.getWindow().getDecorView(), "  ", out);
        System.out.print(out);
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // Returning before the group check drops a hidden group's whole subtree, because its
        // children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Children are walked in index order with the same indent, so the dump is a flat list of
        // leaves rather than a tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent, out);
            }
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // The name lookup throws for an id assigned in code, so a failure leaves the line without
        // a "#name" part instead of stopping the dump.
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        // A CheckBox is both a TextView and a CompoundButton, so both parts are added: a checked
        // box with id cb_state and text "On" prints as CheckBox #cb_state "On" [checked].
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]");
        }
        // An indeterminate bar has no meaningful progress value, so only determinate bars print
        // "progress n/max".
        if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            line.append(" progress ").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax());
        }
        // The knob prints its progress without a maximum.
        if (view instanceof AnalogController) {
            line.append(" progress ").append(((AnalogController) view).getProgress());
        }
        // Only rotated images note the angle: a rotation of 90 prints " turned 90.0°".
        if (view instanceof ImageView && view.getRotation() != 0f) {
            line.append(" turned ").append(view.getRotation()).append('°');
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        out.append(line).append('\n');
    }
}
