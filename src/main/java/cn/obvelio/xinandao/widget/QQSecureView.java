package cn.obvelio.xinandao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.obvelio.xinandao.R;

/**
 * The shield mark at the top of the risk-info scan: a filled circle in the app's colour with a
 * white ring.
 */
public class QQSecureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QQSecureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.emm_bg_color_01));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 10);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
    }
}
