package com.tallavex.tallavex.informacion;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image fitted to the view that zooms with a pinch (up to MAX_SCALE) or a double tap, and pans
 * while zoomed. ZoomableViewPager asks canScrollHorizontallyFroyo so that a drag pans the image
 * until its edge shows, and only then turns the page.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    /** Zoom over the fitted size: 1 is the whole image in view. */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomBy(newScale / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    fit();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix != null) { // null while the super constructor sets android:src
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInView();
                }
                last.set(event.getX(), event.getY());
                break;
        }
        return true;
    }

    /**
     * Whether the image can still pan: direction < 0 toward its left edge, > 0 toward its right
     * edge (as View.canScrollHorizontally).
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        if (getDrawable() == null) {
            return false;
        }
        matrix.getValues(values);
        float left = values[Matrix.MTRANS_X];
        float right = left + getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (direction < 0) {
            return left < -1f;
        }
        return direction > 0 && right > getWidth() + 1f;
    }

    /** Whole image in view, centred. */
    private void fit() {
        Drawable drawable = getDrawable();
        scale = 1f;
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float base = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(base, base);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * base) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * base) / 2f);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        scale *= factor;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInView();
    }

    /** Centres the image along an axis where it is smaller than the view, else keeps its edges out. */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        matrix.getValues(values);
        float width = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float height = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float dx = offset(values[Matrix.MTRANS_X], width, getWidth());
        float dy = offset(values[Matrix.MTRANS_Y], height, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float offset(float position, float size, float viewSize) {
        if (size <= viewSize) {
            return (viewSize - size) / 2f - position;
        }
        return Math.min(0, Math.max(viewSize - size, position)) - position;
    }
}
