/*
 * Draws five stars from left to right. Each star is drawn gray, then drawn again in amber clipped
 * to its filled part, so a value of 2.5 fills two stars and the left half of the third. setStar
 * clamps the value, updates the content description and redraws.
 */
package cn.obvelio.xinandao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a rating of up to five stars, filled up to the value given to setStar (a half star is
 * filled half).
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // Clamped to the range 0 to 5; for example, 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        // The description is the clamped number as text, such as "3.5".
        setContentDescription(String.valueOf(this.star));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 20 dp per star, 100 by 20 dp in all (300 by 60 px at density 3), unless the
        // parent's spec fixes or caps the size.
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star's side is the smaller of the height and a fifth of the width, so the stars
        // stay square when the view is stretched.
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(i * size, size);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(starPath, paint);
            // For i = 2 with star 2.5, fill is 0.5. Stars past the value get a fill of zero or
            // less and stay gray.
            float fill = Math.min(1f, star - i);
            if (fill > 0) {
                canvas.save();
                // Clips to the filled fraction of this star; save and restore keep the clip from
                // carrying over to the next star.
                canvas.clipRect(i * size, 0, i * size + size * fill, size);
                paint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float size) {
        starPath.reset();
        // An inner radius of 0.4 times the outer one sets how deep the notches between points are
        // cut.
        float cx = left + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up at -90 degrees and alternating
            // between outer point and inner notch.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
