/*
 * Clips the ImageView's normal drawing to a circle. Each onDraw rebuilds one reused Path from the
 * current size and padding, clips the canvas to it, lets ImageView draw the image, then restores
 * the canvas.
 */
package com.dalratix.bsdesk.UiUtilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image clipped to the largest circle centred in its content area.
 * Unless the layout sets android:scaleType, the image is centre-cropped to fill the circle.
 */
public class CircleImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An explicit android:scaleType in the layout is respected; only when the attribute is
        // absent is CENTER_CROP applied.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        // With padding at least as large as the view, there is no area for the circle, so nothing
        // is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        clipPath.reset();
        // Example: a 100x60 view with 10 px padding on each side gives an 80x40 area, centre (50,
        // 30), radius 20.
        clipPath.addCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving the canvas and restoring to that count keeps the clip from affecting anything
        // drawn after this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
