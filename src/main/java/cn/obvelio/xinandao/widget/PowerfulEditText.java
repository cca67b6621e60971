/*
 * A text field with one added call that shakes it sideways.
 */
package cn.obvelio.xinandao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field that can shake to point at a missing or wrong entry.
 */
public class PowerfulEditText extends AppCompatEditText {

    public PowerfulEditText(Context context) {
        super(context);
    }

    public PowerfulEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PowerfulEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 出现摇晃动画
     */
    public void startShakeAnimation() {
        // Moves from 0 to 10 px along x; the interpolator turns that one-way move into a swing.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(4) repeats a sine four times within 500 ms. The field swings about 10
        // px either side and ends back at its start.
        shake.setInterpolator(new CycleInterpolator(4));
        shake.setDuration(500);
        startAnimation(shake);
    }
}
