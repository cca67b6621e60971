/*
 * Counts down on a button. Each tick disables the button and shows the whole seconds left, and
 * onFinish restores the label captured at construction.
 */
package cn.obvelio.xinandao.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class CountDownTimerUtil extends CountDownTimer {

    private final Button button;
    private final CharSequence text;

    public CountDownTimerUtil(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The label is captured once here, so it must be set before the timer is built.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up, so 4001 ms left shows 5s and 4000 ms shows 4s. Any time still left shows at
        // least 1s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
