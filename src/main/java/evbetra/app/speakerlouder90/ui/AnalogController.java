/*
 * Draws a ring of tick marks and turns circular drags into a progress value. The field progress
 * holds tick indexes 6 to 56, and callers see it shifted down by 5 (1 to 51). onTouchEvent
 * converts the finger's angle around the centre found by the last onDraw into a tick index, adds
 * the change to progress and redraws. onDraw paints ticks up to progress in the selected color and
 * the rest in the unselected color. Each touch event first reports a value to the listener, using
 * boost preferences read through the session manager.
 */
package evbetra.app.speakerlouder90.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import evbetra.app.speakerlouder90.utils.SharedPrefManager;

/**
 * Circular progress controller drawn as ticks around a ring
 */
@SuppressWarnings({"unused", "SameParameterValue"}) public final class AnalogController extends View {

    /**
     * Receives progress changes
     */
    public interface ProgressListener {
        void onProgressChanged(int progress,int state);
    }

    // Called on every touch event; when null, nothing is reported.
    private ProgressListener listener;

    // Ring centre in pixels, set in onDraw and read by onTouchEvent; it stays 0 until the first
    // draw.
    private float centerX;

    private float centerY;



    // Internal tick index, kept between 6 and 56 by touch handling; getProgress and setProgress
    // shift it by 5.
    private float progress=6;

    // Variables for touch event
    private float currentDegree;

    // Tick index under the finger at the last down or accepted move, used as the base for the next
    // step.
    private float previousDegree;

    // Variable Boosting Mode
    private int mode;

    // Color for line progress
    private int selectedColor = 0xFFFFFFFF;

    /* Paint - Canvas drawing objects*/
    private Paint outerPaint;

    /* Session Manager */
    private SharedPrefManager sessionManager;

    /**
     * Creates the controller
     *
     * @param context Context
     * @param attrs Attributes
     */
    public AnalogController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }
    private void setup(){

        // Outer ring
        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setStrokeWidth(getResources().getDimension(evbetra.app.speakerlouder90.R.dimen._1sdp));
        outerPaint.setAntiAlias(true);

        // Opens the same app_session preferences that onTouchEvent queries for the boost limit and
        // the current boost.
        sessionManager = SharedPrefManager.Companion.getInstance(getContext(), "app_session");
    }
    /* Shortcut to log messages */
    private int logError(String message, Exception e) {
        return Log.e(AnalogController.class.getSimpleName(), message, e);
    }
    /* Register listener*/
    public void setListener(ProgressListener progressListener,int mode){
        listener = progressListener;
        this.mode =mode;
    }

    /* Get current progress*/
    public int getProgress(){
        // Truncates the float and removes the offset of 5, so the internal range 6 to 56 maps to 1
        // to 51.
        return (int)(progress-5);
    }

    /**
     * Get the selected color.
     *
     * @return Color
     */
    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * User interaction with Touch screen
     *
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent e) {

        // The maximumBoost2 preference must hold an integer string; parseInt throws if it is
        // absent or not a number.
        int boostMax = Integer.parseInt(sessionManager.getString("maximumBoost2", null));
        int boostCurrVal = sessionManager.getInt("boostVAlue", 0);

        // In mode 2, once the stored boost passes half the maximum plus one, the reported value is
        // capped there: with maximumBoost2 100 and boostVAlue 60 the listener gets 51. Otherwise
        // it gets progress minus 5 as it was before this event, since progress only changes below.
        if(mode == 2 && boostCurrVal > ((boostMax/2)+1)) {
            logError("CurrentBoost " + boostCurrVal +" MaxBoost "+ ((boostMax/2)+1) + " Deg " + progress , null);
            if (listener != null) {
                listener.onProgressChanged(((boostMax/2)+1), mode);
            }
        } else {
            if (listener != null) {
                listener.onProgressChanged((int) (progress - 5), mode);
            }
        }

        if(e.getAction() == MotionEvent.ACTION_DOWN){
            // atan2 gives the angle from the positive x axis, growing clockwise on screen because
            // y points down; subtracting 90 puts 0 at the bottom of the ring, and adding 360 to
            // negatives keeps the angle in 0 to 360.
            previousDegree = (float) (Math.atan2(e.getY() - centerY, e.getX() - centerX)*180/Math.PI);
            previousDegree = previousDegree - 90;
            if(previousDegree < 0){
                previousDegree = previousDegree + 360;
            }
            // Each tick spans 360/62 degrees, about 5.8, so flooring by 5.8 yields a tick index: a
            // finger at 100 degrees after the shift gives floor(17.24) = 17.
            previousDegree = (float) Math.floor(previousDegree / 5.8f);
            return true;
        }
        else if(e.getAction() == MotionEvent.ACTION_MOVE){

            // Calculate degree of rotation
            currentDegree = (float) (Math.atan2(e.getY() - centerY, e.getX() - centerX)*180/Math.PI);
            currentDegree = currentDegree - 90;
            if(currentDegree < 0){
                currentDegree = currentDegree + 360;
            }
            currentDegree = (float) Math.floor(currentDegree / 5.8f);

            logError( "CurrDeg " + currentDegree, null);

            /*
             * Handle wrap-around between the last and the first tick
             */
            if(currentDegree == 0 && previousDegree == 61){
                progress = progress + 1;

                if(progress > 56){
                    progress = 56;
                }
            }
            else if(currentDegree == 61 && previousDegree == 0){
                progress = progress - 1;

                if(progress < 6){
                    progress = 6;
                }
            }
            else{
                // Ignore large jumps, otherwise apply the difference
                if(previousDegree - currentDegree > 20 || previousDegree - currentDegree < -20){
                    return false;
                }
                // Adds the signed tick difference and then clamps to 6..56: progress 20, previous
                // 10, current 13 gives 23.
                progress = progress + (currentDegree - previousDegree);

                if(progress > 56){
                    progress = 56;
                }
                if(progress < 6){
                    progress = 6;
                }
            }

            // This index becomes the base for the next move event.
            previousDegree = currentDegree;

            String.valueOf(progress);

            // Redraw so the selected ticks follow the new progress.
            invalidate();
            return true;
        }
        else if(e.getAction() == MotionEvent.ACTION_UP){
            return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Set up Progress by programmatically.
     */
    public void setProgress(int progress) {
        // Stores the caller's value plus 5 with no clamping, so setProgress(1) gives index 6, the
        // first drawn tick.
        this.progress = progress + 5;
        invalidate();
    }

    /**
     * Set the selected color.
     *
     * @param selectedColor Desired color.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Draw control by current progress
     *
     * @param canvas Canvas
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // X & Y center points.
        int radius;
        // Recomputed on every draw because the view size can change; touch handling relies on
        // these values.
        centerX = (getWidth() / 2.0f);
        centerY = (getHeight() / 2.0f);

        // Default radius.
        radius = (int) (Math.min(centerX, centerY) * 0.90625f);

        // Draw non-active ticks first
        float boldness = 6;
        // Unselected ticks run from the larger of 6 and progress up to 56, and selected ticks from
        // 6 up to progress capped at 56. When progress is whole, the tick at progress falls in
        // both loops and is painted last in the selected color.
        float startPoint = Math.max(boldness, progress);
        float getMaxLimit = Math.min(progress, 56.0f);
        for(int item = (int)startPoint; item <= 56; item++) {
            // Tick item sits at (1 - item/62) of a full turn; with sin for x and cos for y, item 0
            // is straight below the centre and higher items move clockwise through the left side.
            // This matches the direction and 5.8-degree spacing onTouchEvent uses, and indexes
            // below 6 and above 56 are not drawn, leaving a gap at the bottom.
            float startX = centerX + (float) ((radius * 0.8333333333333334) * Math.sin((1.0 - item / 62f) * (2 * Math.PI)));
            float startY = centerY + (float) ((radius * 0.8333333333333334) * Math.cos((1.0 - item / 62f) * (2 * Math.PI)));
            float stopX = centerX + (float) ((radius * 1.0833333333333335) * Math.sin((1.0 - item / 62f) * (2 * Math.PI)));
            float stopY = centerY + (float) ((radius * 1.0833333333333335) * Math.cos((1.0 - item / 62f) * (2 * Math.PI)));

            // The theme-aware getColor exists only from API 23; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                outerPaint.setColor(getResources().getColor(evbetra.app.speakerlouder90.R.color.un_selected_bg, getContext().getTheme()));
            } else {
                outerPaint.setColor(getResources().getColor(evbetra.app.speakerlouder90.R.color.un_selected_bg));
            }
            canvas.drawLine(startX, startY, stopX, stopY, outerPaint);
        }

        // Draw active ticks
        for(int item = (int)boldness; item <= getMaxLimit; item++) {
            float startX = centerX + (float) ((radius * 0.8333333333333334) * Math.sin((1.0 - item / 62f) * (2 * Math.PI)));
            float startY = centerY + (float) ((radius * 0.8333333333333334) * Math.cos((1.0 - item / 62f) * (2 * Math.PI)));
            float stopX = centerX + (float) ((radius * 1.0833333333333335) * Math.sin((1.0 - item / 62f) * (2 * Math.PI)));
            float stopY = centerY + (float) ((radius * 1.0833333333333335) * Math.cos((1.0 - item / 62f) * (2 * Math.PI)));

            outerPaint.setColor(selectedColor);

            canvas.drawLine(startX, startY, stopX, stopY, outerPaint);
        }
    }
}
