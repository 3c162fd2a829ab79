/*
 * Draws a half-circle gauge whose needle, tick marks and coloured bands all follow a speed value
 * between zero and maxSpeed. onMeasure keeps the view twice as wide as it is tall, and getOval
 * turns that half-height box into a full circle whose centre lies on the bottom edge, so only the
 * upper half shows. onDraw paints in a fixed order: the inner filled wedge, then ticks and
 * coloured arcs, then the needle, so the needle sits on top. Every setter that changes what is
 * shown calls invalidate, and the animated setSpeed drives the plain setSpeed once per frame.
 */
package com.tallavex.tallavex.privateArea;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.R;

import java.util.ArrayList;
import java.util.List;

public class SpeedometerView extends View {

    private static final String TAG = "SpeedometerView";

    /**
     * drawTicks only tests whether a converter is set; getLabelFor is not called in the shown
     * code.
     */
    public static interface LabelConverter {
        String getLabelFor(double progress, double maxProgress);
    }

    /**
     * Holds one band of the coloured arc, with begin and end in speed units rather than degrees.
     */
    public static class ColoredRange {
        private int color;
        private double begin;

        private double end;

        public ColoredRange(int color, double begin, double end) {
            super();
            this.color = color;
            this.begin = begin;
            this.end = end;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public double getBegin() {
            return begin;
        }

        public void setBegin(double begin) {
            this.begin = begin;
        }

        public double getEnd() {
            return end;
        }

        public void setEnd(double end) {
            this.end = end;
        }

    }

    public final static double DEFAULT_MAX_SPEED = 100;

    public final static double DEFAULT_MAJOR_TICK_STEP = 20;

    public final static int DEFAULT_MINOR_TICKS = 1;

    public final static int DEFAULT_LABEL_TEXT_SIZE_DP = 12;

    // private paint
    private Paint backgroundInnerPaint, colorLinePaint, txtPaint, maskPaint, ticksPaint;
    public Paint needlePaint;


    /**
     * An angle in degrees added to the needle angle in drawNeedle; it defaults to zero.
     */
    public float values;


    private double maxSpeed = DEFAULT_MAX_SPEED;
    private double speed = 0;
    private int defaultColor = Color.rgb(180, 180, 180);
    private double majorTickStep = DEFAULT_MAJOR_TICK_STEP;
    private int minorTicks = DEFAULT_MINOR_TICKS;
    private LabelConverter labelConverter;
    private int labelTextSize;
    private List<ColoredRange> ranges = new ArrayList<ColoredRange>();

    public SpeedometerView(Context context) {
        super(context);
        init();
        // Here init() runs first, so txtPaint exists and setLabelTextSize updates it at once.
        this.setLabelTextSize(Math.round(DEFAULT_LABEL_TEXT_SIZE_DP * getResources().getDisplayMetrics().density));
    }

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;

        // Retrieve styles attributs
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpeedometerView, 0, 0);

        // These setters run before init(), while txtPaint is still null, so setLabelTextSize only
        // stores the size and init() later copies it into the new paint.
        try {
            setMaxSpeed(a.getFloat(R.styleable.SpeedometerView_maxSpeed, (float) DEFAULT_MAX_SPEED));
            setSpeed(a.getFloat(R.styleable.SpeedometerView_speed, 0));
            setLabelTextSize(a.getDimensionPixelSize(R.styleable.SpeedometerView_labelTextSize, Math.round(DEFAULT_LABEL_TEXT_SIZE_DP * density)));
        } finally {
            a.recycle();
        }
        init();
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        if (maxSpeed <= 0) {
            throw new IllegalArgumentException("Non-positive value specified as max speed.");
        }
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public double getSpeed() {
        return speed;
    }



    /**
     * Negative speeds throw, values above maxSpeed are clamped to it, and zero is accepted.
     */
    public void setSpeed(double speed) {
        if (speed < 0) {
            throw new IllegalArgumentException("Non-positive value specified as a speed.");
        }
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }

        this.speed = speed;

        invalidate();
    }

    /**
     * Zero or negative targets throw here, unlike the plain setter; a target above maxSpeed is
     * clamped. The animator starts after interpolationBase ms, eases linearly from the current
     * speed over animationDuration ms, and is returned so the caller can cancel it.
     */
    public ValueAnimator setSpeed(double speed, long animationDuration, long interpolationBase) {
        if (speed <= 0) {

            throw new IllegalArgumentException("Non-positive value specified as a speed.");
        }
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }

        ValueAnimator animator = ValueAnimator.ofObject(
                new TypeEvaluator<Double>() {
                    @Override
                    public Double evaluate(float fraction, Double startValue, Double endValue) {
                        // Linear interpolation: from 20 to 80 at fraction 0.5 gives 20 + 0.5 * 60
                        // = 50.
                        return startValue + (fraction * (endValue - startValue));
                    }
                },
                getSpeed(),
                speed);
        animator.setDuration(animationDuration);
        animator.setStartDelay(interpolationBase);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Double speed = (Double) animation.getAnimatedValue();
                if (speed != null) {
                    // Each frame goes through the plain setter, so clamping and invalidate apply
                    // to every step.
                    setSpeed(speed);
                }
            }
        });

        animator.start();

        return animator;
    }

    public ValueAnimator setSpeed(double speed, boolean withAnimation) {
        // Always animates, with a 1500 ms duration after a 200 ms delay.
        return setSpeed(speed, 1500, 200);
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public double getMajorTickStep() {
        return majorTickStep;
    }

    public void setMajorTickStep(double majorTickStep) {
        if (majorTickStep <= 0) {
            throw new IllegalArgumentException("Non-positive value specified as a major tick step.");
        }
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    public int getMinorTicks() {
        return minorTicks;
    }

    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    public LabelConverter getLabelConverter() {
        return labelConverter;
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
        invalidate();
    }

    public void clearColoredRanges() {
        ranges.clear();
        invalidate();
    }

    /**
     * begin must be strictly less than end. The ends are then clamped to just past the scale; with
     * maxSpeed 100, begin is raised to at least -3.125 and end lowered to at most 103.125.
     */
    public void addColoredRange(double begin, double end, int color) {
        if (begin >= end) {
            throw new IllegalArgumentException("Incorrect number range specified!");
        }
        if (begin < maxSpeed * -1 / 32) {
            begin = maxSpeed * -1 / 32;
        }
        if (end > maxSpeed * 33 / 32) {
            end = maxSpeed * 33 / 32;
        }
        ranges.add(new ColoredRange(color, begin, end));
        invalidate();
    }

    public int getLabelTextSize() {
        return labelTextSize;
    }

    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
        // txtPaint is null until init() has run, so before that only the field is stored.
        if (txtPaint != null) {
            txtPaint.setTextSize(labelTextSize);
            invalidate();
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        drawBackground(canvas);
        drawTicks(canvas);
        drawNeedle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chosenWidth, chosenHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST is treated like EXACTLY, so the view takes all the space it is offered.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            chosenWidth = widthSize;
        } else {
            chosenWidth = -1;
        }

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            chosenHeight = heightSize;
        } else {
            chosenHeight = -1;
        }

        float chosenDimension = 0;
        // Keeps a 2:1 shape: offered 400 x 300, the smaller side 300 becomes the width and the
        // height 150; offered only a width of 400, the height becomes 200.
        if (chosenHeight >= 0 && chosenWidth >= 0) {
            chosenDimension = Math.min(chosenWidth, chosenHeight);

            chosenWidth = (int) chosenDimension;

            chosenHeight = (int) chosenDimension / 2;
        } else if (chosenWidth >= 0) {
            chosenHeight = chosenWidth / 2;
        } else if (chosenHeight >= 0) {
            chosenWidth = chosenHeight * 2;
        } else {
            chosenWidth = 0;
            chosenHeight = 0;
        }

        setMeasuredDimension(chosenWidth, chosenHeight);
    }

    public void drawNeedle(Canvas canvas) {
        RectF oval = getOval(canvas, 1);
        float needleLength = (oval.width()  * 0.35f + 10);
        RectF secondeCircle = getOval(canvas,0.1f);

        // Speed maps onto 160 degrees plus the values offset: speed 50 of 100 gives 80 degrees,
        // just left of vertical.
        float degree = values + (float) ((getSpeed() / getMaxSpeed()) * 160);

        // Angles run from the left side: cos(180 - degree) gives x, and y is subtracted because
        // screen y grows downward. The needle starts at half the width of a 0.1-scale oval, which
        // leaves a small gap around the centre.
        float x = (float) (oval.centerX() + Math.cos((180 - degree) / 180 * Math.PI) * (secondeCircle.width() * 0.5));
        float y = (float) (oval.centerY() - Math.sin(degree / 180 * Math.PI) * (secondeCircle.width() * 0.5));

        float x1;
        float y1;

        x1 = (float) (oval.centerX() + Math.cos((180 - degree) / 180 * Math.PI) * needleLength);
        y1 = (float) (oval.centerY() - Math.sin(degree / 180 * Math.PI) * needleLength);

        canvas.drawLine(x, y, x1, y1, needlePaint);


    }

    private void drawTicks(Canvas canvas) {

        float tickLength = 15;
        float stepDegree = (float) ((majorTickStep / maxSpeed) * 160);
        float minorTickStepDegree = stepDegree / (minorTicks + 1);

        RectF oval = getOval(canvas, 1);


        float mRadius = (oval.width()  * 0.35f);

        // Major ticks run from 10 to 170 degrees. With the defaults, step 20 / 100 * 160 = 32
        // degrees gives ticks at 10, 42, 74, 106, 138 and 170. Each tick reaches 15 px inside and
        // outside radius mRadius.
        for (float degree = 10; degree <= 170; degree += stepDegree) {
            float startX = (float) (oval.centerX() + Math.cos((180 - degree) / 180 * Math.PI) * (mRadius - tickLength));
            float startY = (float) (oval.centerY() - Math.sin(degree / 180 * Math.PI) * (mRadius - tickLength));
            float endX = (float) (oval.centerX() + Math.cos((180 - degree) / 180 * Math.PI) * (mRadius + tickLength));
            float endY = (float) (oval.centerY() - Math.sin(degree / 180 * Math.PI) * (mRadius + tickLength));


            canvas.drawLine(startX, startY, endX, endY, ticksPaint);


            for (int i = 1; i <= minorTicks; i++) {
                // Stops minor ticks past the last major one: with a 16-degree minor step, from 170
                // the next minor at 186 is not below 178 and is skipped. Minor ticks only cover
                // the outer half, from mRadius outwards.
                if (degree + (i * minorTickStepDegree) < 170 + minorTickStepDegree / 2) {

                    startX = (float) (oval.centerX() + Math.cos((180 - degree - (i * minorTickStepDegree)) / 180 * Math.PI) * mRadius);
                    startY = (float) (oval.centerY() - Math.sin((degree + (i * minorTickStepDegree)) / 180 * Math.PI) * mRadius);
                    endX = (float) (oval.centerX() + Math.cos((180 - degree - (i * minorTickStepDegree)) / 180 * Math.PI) * (mRadius + tickLength));
                    endY = (float) (oval.centerY() - Math.sin((degree + (i * minorTickStepDegree)) / 180 * Math.PI) * (mRadius + tickLength));


                    canvas.drawLine(startX, startY, endX, endY, ticksPaint);

                }
            }
            // label rotation; no label text is drawn
            if (labelConverter != null) {
                // save and restore bracket the two rotations, so the canvas matrix is left
                // unchanged for the arcs drawn below.
                canvas.save();

                canvas.rotate(degree + 180, oval.centerX(), oval.centerY());

                canvas.rotate(90, (oval.centerX() + mRadius + tickLength) + 8, oval.centerY());

                canvas.restore();
            }
        }


        RectF oval2 = getOval(canvas, 0.7f);

        colorLinePaint.setColor(this.defaultColor);
        // Canvas angles grow clockwise from three o'clock, so starting at 180 and sweeping 180
        // draws the upper half of the 0.7-scale circle.
        canvas.drawArc(oval2, 180, 180, false, colorLinePaint);



        for (ColoredRange range : ranges) {
            colorLinePaint.setColor(range.getColor());
            // Bands use a 180-degree scale from the left end: a range of 50 to 75 with maxSpeed
            // 100 starts at 270, straight up, and sweeps 45 degrees.
            canvas.drawArc(oval2, (float) (180 + (range.getBegin() / maxSpeed) * 180), (float) (((range.getEnd() - range.getBegin()) / maxSpeed) * 180), false, colorLinePaint);
        }


    }



    public RectF getOval(Canvas canvas, float percent) {

        //This function calculates an oval fit for the view, with respect to padding
        //Value "percent" is to calculate the size of the oval, compared to the view
        float xPadding = getPaddingLeft() + getPaddingRight();
        // Padding on both sides is removed before sizing.
        float yPadding = getPaddingTop() + getPaddingBottom();

        float w = canvas.getWidth() - xPadding;
        //Para ajustar el gauge a posicion central
        float h = 2*(canvas.getHeight() - yPadding);

        float diameter;
        RectF oval;

        // The smaller of w and h sets the diameter, so the circle always fits the width and the
        // doubled height.
        if (h >= w) {
            //Then the diameter will be view width
            diameter = w * percent;
            oval = new RectF(0, 0, diameter, diameter);
        } else {
            //Then the diameter will be view height
            diameter = h * percent;
            oval = new RectF(0, 0, diameter, diameter);
        }

        //This calculates the margin on left and top, for centering the oval inside the view
        oval.offset((w - oval.width()) / 2 + getPaddingLeft(), (h - oval.height()) / 2 + getPaddingTop());


        return oval;
    }

    private void drawBackground(Canvas canvas) {

        getOval(canvas, 1);

        // draw inner background
        RectF oval2 = getOval(canvas, 0.58f);

        // The true flag closes the arc through the centre, so the white fill is a half-disc rather
        // than a ring.
        canvas.drawArc(oval2, 180, 180, true, backgroundInnerPaint);

    }

    private void init() {
        // The hardware layer is skipped in layout edit mode and below API 11, where layer types do
        // not exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && !isInEditMode()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        backgroundInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        backgroundInnerPaint.setStyle(Paint.Style.FILL);
        backgroundInnerPaint.setColor(Color.rgb(255, 255, 255));

        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // getColor(int) is the older resource call; label text and needle share the
        // R.color.blau_fosc colour.
        txtPaint.setColor(getResources().getColor(R.color.blau_fosc));
        txtPaint.setTextSize(labelTextSize);
        txtPaint.setTextAlign(Paint.Align.CENTER);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setDither(true);

        ticksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ticksPaint.setStrokeWidth(3);
        ticksPaint.setStyle(Paint.Style.STROKE);
        ticksPaint.setColor(defaultColor);


        int width = (ConfigActiva.getWigthHeightScreen(getContext())[0]);
        int height = (ConfigActiva.getWigthHeightScreen(getContext())[1]);


        colorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorLinePaint.setStyle(Paint.Style.STROKE);
        // Band thickness follows screen size and not view size, with integer division: 1080 + 1920
        // = 3000, / 23 gives 130 px.
        colorLinePaint.setStrokeWidth((height+width) / 23);
        colorLinePaint.setColor(defaultColor);

        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStrokeWidth(5);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setColor(getResources().getColor(R.color.blau_fosc));



    }

}
