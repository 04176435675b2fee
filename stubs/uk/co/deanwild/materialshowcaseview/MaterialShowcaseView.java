/*
 * Lays a dimmed overlay over the activity with the content text and a dismiss button, and calls
 * back once it is dismissed. Unlike the library, it draws a white outline round the target instead
 * of cutting a clear hole through the dimming.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

/**
 * Stand-in for the tutorial showcase library's view (the library is not served): laid over the
 * whole activity, it dims the screen, frames its target and shows its content text with a
 * dismiss button; the button takes it away. Built by its Builder.
 */
public class MaterialShowcaseView extends FrameLayout {
    private final Activity activity;
    private final View target;
    private final RectangleShape shape;
    private final Paint framePaint = new Paint();
    private Runnable onDismissed;

    private MaterialShowcaseView(Activity activity, View target, String contentText, String dismissText,
            RectangleShape shape) {
        super(activity);
        this.activity = activity;
        this.target = target;
        this.shape = shape;
        setBackgroundColor(0xCC000000);
        setWillNotDraw(false);
        setClickable(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(Color.WHITE);

        Context context = getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView content = new TextView(context);
        content.setText(contentText);
        content.setTextColor(Color.WHITE);
        Button dismiss = new Button(context);
        dismiss.setText(dismissText);
        dismiss.setOnClickListener(v -> dismiss());
        box.addView(content);
        box.addView(dismiss);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Lays the showcase over the activity; onDismissed runs once it is taken away. */
    void show(Runnable onDismissed) {
        this.onDismissed = onDismissed;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null) {
            return;
        }
        int[] targetAt = new int[2];
        int[] selfAt = new int[2];
        target.getLocationInWindow(targetAt);
        getLocationInWindow(selfAt);
        // With no shape set, the frame takes the target's own size. The library falls back to a
        // circle instead.
        int width = shape != null ? shape.width : target.getWidth();
        int height = shape != null ? shape.height : target.getHeight();
        float left = targetAt[0] - selfAt[0] + (target.getWidth() - width) / 2f;
        float top = targetAt[1] - selfAt[1] + (target.getHeight() - height) / 2f;
        canvas.drawRect(left, top, left + width, top + height, framePaint);
    }

    /** The showcase's builder. */
    public static class Builder {
        private final Activity activity;
        private View target;
        private String contentText = "";
        private String dismissText = "";
        private RectangleShape shape;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The view to showcase. */
        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        /** The dismiss button's text. */
        public Builder setDismissText(String dismissText) {
            this.dismissText = dismissText;
            return this;
        }

        /** The content text. */
        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /** The frame's shape. */
        public Builder setShape(RectangleShape shape) {
            this.shape = shape;
            return this;
        }

        public MaterialShowcaseView build() {
            return new MaterialShowcaseView(activity, target, contentText, dismissText, shape);
        }
    }
}
