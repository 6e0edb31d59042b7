/*
 * Draws a ProgressBar's value as a ring. A full background circle is drawn first, then an arc from
 * the top sweeping clockwise by progress/max of 360°, with an optional centred title and subtitle.
 * init reads the title, subtitle and stroke width from XML attributes and sets up four paints.
 * onMeasure makes the view square and fixes the arc rectangle that onDraw uses. animateTo moves
 * progress over 1.5 seconds. Each setter calls invalidate so the next onDraw shows the change, and
 * the setters share the view's lock with onDraw.
 */
package com.mineza.bitproject.projectdetail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.mineza.bitproject.R;

public class CircularProgressBar extends ProgressBar {

    private static final String LOG_TAG = "CircularProgressBar";

    /**
     * Empty defaults let onDraw's isEmpty checks skip the text when no attribute or setter
     * supplies any.
     */
    private String title = "", subTitle = "";

    private final RectF progressRect = new RectF();

    private final Paint progressPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint titlePaint = new Paint();
    private final Paint subTitlePaint = new Paint();

    private boolean hasShadow = true;
    private int shadowColor = Color.BLACK;

    /**
     * Used for both the progress and background paint strokes. It falls back to 20 px when the XML
     * attribute is absent.
     */
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private static final int DEFAULT_STROKE_WIDTH = 20;

    /**
     * Called by animateTo: onStart when the animation begins, onProgress once for each integer
     * progress change, and onEnd after the final value is set.
     */
    public interface ProgressListener {
        void onStart();
        void onEnd();
        void onProgress(int progress);
    }

    public CircularProgressBar(Context context) {
        super(context);
        init(null, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * When from is 0, progress is not reset up front. The first animation update sets it instead,
     * if it differs.
     */
    public void animateTo(int from, int to, final ProgressListener listener) {
        if (from != 0) {
            setProgress(from);
        }

        // The visible progress comes from the update listener added below, which converts each
        // animated float into setProgress calls.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(CircularProgressBar.this,
                "animateProgress", from, to);

        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting the target explicitly makes the bar end exactly on it, whatever the last
                // truncated update was. The Android animator also calls onAnimationEnd after a
                // cancel, so this runs in that case too.
                setProgress(to);

                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Do nothing
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // intValue truncates, so 42.7 becomes 42. Comparing with getProgress skips frames
                // that round to the same integer, so onProgress is not repeated for a value.
                int newValue = ((Float) animation.getAnimatedValue()).intValue();
                if (newValue != getProgress()) {
                    setProgress(newValue);
                    if (listener != null) listener.onProgress(newValue);
                }
            }
        });
        animator.start();
    }

    public void init(AttributeSet attrs, int defStyle) {
        // Software rendering is needed for the paint shadow layers to show on the arc. Older
        // Android versions cannot draw shadow layers on shapes with hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.CircularProgressBar, defStyle, 0);

        final Resources res = getResources();

        hasShadow = true;
        // The shadow color attribute is read but not applied
        typedArray.getString(R.styleable.CircularProgressBar_cpbShadowColor);

        // These colours come only from resources. Afterwards only the title and subtitle colours
        // have setters.
        progressPaint.setColor(res.getColor(R.color.circular_progress_default_progress));
        backgroundPaint.setColor(res.getColor(R.color.circular_progress_default_background));
        titlePaint.setColor(res.getColor(R.color.circular_progress_default_title));
        subTitlePaint.setColor(res.getColor(R.color.circular_progress_default_subtitle));

        String title = typedArray.getString(R.styleable.CircularProgressBar_cpbTitle);
        if (title != null) {
            this.title = title;
        }

        String subTitle = typedArray.getString(R.styleable.CircularProgressBar_cpbSubtitle);
        if (subTitle != null) {
            this.subTitle = subTitle;
        }

        // Stroke width defaults to 20. onMeasure still pads by DEFAULT_STROKE_WIDTH.
        strokeWidth = typedArray.getInt(R.styleable.CircularProgressBar_cpbStrokeWidth,
                DEFAULT_STROKE_WIDTH);

        // Every attribute is read before this call, since a recycled TypedArray must not be used
        // again.
        typedArray.recycle();

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        // Text sizes are raw pixels and are not scaled for screen density.
        titlePaint.setTextSize(40);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);
        titlePaint.setTypeface(Typeface.create("Roboto-Thin", Typeface.NORMAL));
        titlePaint.setShadowLayer(0.1f, 0, 1.0f, Color.GRAY);

        subTitlePaint.setTextSize(20);
        subTitlePaint.setStyle(Paint.Style.FILL);
        subTitlePaint.setAntiAlias(true);
        subTitlePaint.setTypeface(Typeface.create("Roboto-Thin", Typeface.BOLD));
    }

    public boolean getHasShadow() {
        return hasShadow;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The full background circle is drawn first so the progress arc paints over it.
        canvas.drawArc(progressRect, 0, 360, false, backgroundPaint);

        final int progress = getProgress();
        float sweepAngle = 0;

        // With max 0 the sweep stays 0 instead of dividing by zero. For example, progress 25 of
        // max 100 gives 0.25 × 360 = 90°, a quarter ring starting at the top.
        if (getMax() > 0) {
            sweepAngle = (float) progress / getMax() * 360;
        }

        // The shadow colour comes from setShadow and defaults to black.
        if (hasShadow) {
            progressPaint.setShadowLayer(3.0f, 0, 1, shadowColor);
        }

        canvas.drawArc(progressRect, 270, sweepAngle, false, progressPaint);

        // Draw the title
        if (!TextUtils.isEmpty(title)) {
            // Center text
            int xPos = (int) ((getMeasuredWidth() / 2) - titlePaint.measureText(title) / 2);
            int yPos = (int) ((getMeasuredHeight() / 2));

            // Compensate for title height
            final float titleHeight = Math.abs(titlePaint.descent() + titlePaint.ascent());
            // With no subtitle, the baseline moves down half the title height so the title looks
            // vertically centred. For example, height 240 and title height 30 give a baseline of
            // 135. With a subtitle, the title baseline stays at 120 and the subtitle is drawn at
            // 150.
            yPos = TextUtils.isEmpty(subTitle) ? (int) (yPos + titleHeight / 2) : yPos;

            canvas.drawText(title, xPos, yPos, titlePaint);

            // The subtitle is only drawn inside the title branch, so it does not appear when the
            // title is empty.
            xPos = (int) ((getMeasuredWidth() / 2) - subTitlePaint.measureText(subTitle) / 2);
            yPos = (int) (yPos + titleHeight);
            canvas.drawText(subTitle, xPos, yPos, subTitlePaint);

        }

        // ProgressBar's own drawing runs last, on top of the ring and text.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        // The smaller side sets the size, and 20 px is then added on each side. For example, a
        // 200×300 spec gives min 200, a measured size of 240×240, and an arc rectangle from 20 to
        // 220 on both axes.
        final int min = Math.min(width, height);
        setMeasuredDimension(min + DEFAULT_STROKE_WIDTH*2, min + DEFAULT_STROKE_WIDTH*2);
        progressRect.set(DEFAULT_STROKE_WIDTH, DEFAULT_STROKE_WIDTH, min + DEFAULT_STROKE_WIDTH,
                min + DEFAULT_STROKE_WIDTH);
    }

    public synchronized void setHasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    public synchronized void setShadow(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public synchronized void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        invalidate();
    }

    public synchronized void setSubTitleColor(int subTitleColor) {
        this.subTitlePaint.setColor(subTitleColor);
        invalidate();
    }

    public synchronized void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public synchronized void setTitleColor(int titleColor) {
        titlePaint.setColor(titleColor);
        invalidate();
    }
}
