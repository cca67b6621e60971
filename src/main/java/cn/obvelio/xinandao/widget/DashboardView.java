/*
 * Draws a score gauge: a faint full-length arc, a white arc whose sweep grows with the score, and
 * the score as text in the middle. setCreditValueWithAnim clamps the target to the range, then
 * animates creditValue from its current value and redraws on each frame.
 */
package cn.obvelio.xinandao.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.obvelio.xinandao.R;

/**
 * A gauge of the security score (350 to 950): an arc filled up to the score, with the score in
 * the middle. setCreditValueWithAnim moves the gauge to a new score over a second.
 */
public class DashboardView extends View {
    private static final int MIN = 350;
    private static final int MAX = 950;
    /**
     * Angles are in degrees, clockwise from 3 o'clock. 150 plus 240 ends at 30, leaving the gap at
     * the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Starts at the minimum, so the first animation rises from an empty arc.
     */
    private int creditValue = MIN;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCreditValueWithAnim(int creditValue) {
        // Clamped so the drawn sweep stays within 0 to 240 degrees. For example, 1000 animates to
        // 950.
        ValueAnimator animator = ValueAnimator.ofInt(this.creditValue, Math.max(MIN, Math.min(MAX, creditValue)));
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            this.creditValue = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 14f;
        // The stroke is centred on the arc, so the radius is inset by a full stroke to keep it
        // inside the view. For a 280 px square view the stroke is 20 and the radius 120.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        arcRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x66FFFFFF);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(getResources().getColor(R.color.white));
        // The sweep scales linearly: a score of 650 gives 240 × 300 / 600 = 120 degrees, half the
        // gauge.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * (creditValue - MIN) / (MAX - MIN), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 2);
        // Text is centred horizontally. The baseline is moved down a sixth of the radius so the
        // digits sit near the middle.
        canvas.drawText(String.valueOf(creditValue), getWidth() / 2f, getHeight() / 2f + radius / 6, paint);
    }
}
