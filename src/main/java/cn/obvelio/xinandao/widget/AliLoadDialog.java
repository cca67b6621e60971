/*
 * Shows a loading dialog with an optional message and a three-frame wait animation. Both
 * constructors inflate and bind the layout at once, apply the cancel flags and create a repeating
 * timer. show starts the timer and dismiss cancels it. Each timer tick advances a shared counter
 * that picks which frame image is displayed.
 */
package cn.obvelio.xinandao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;

import com.obvelio.xdroidmvp.kit.KnifeKit;

public class AliLoadDialog extends Dialog {

    @BindView(R.id.dialogWaitIv)
    ImageView dialogWaitIv;
    @BindView(R.id.tipMessageTv)
    TextView tipMessageTv;

    /**
     * Defaults used by the two-argument constructor: neither back key nor outside touch closes the
     * dialog.
     */
    private boolean isCancelable = false;
    private boolean isCancelOutside = false;
    private CountDownTimer countDownTimer;
    /**
     * Tick counter shared by the timer and by show and dismiss, which reset it to zero.
     */
    private int waitCount;

    public AliLoadDialog(Context context, String message) {
        super(context, R.style.mscan_dialog_styles_mmload);
        View editView = LayoutInflater.from(context).inflate(R.layout.emm_dialog_aliload
                , null);
        KnifeKit.bind(this, editView);
        if (!TextUtils.isEmpty(message)) {
            tipMessageTv.setText(message);
        }
        this.setContentView(editView);
        this.setCancelable(isCancelable);
        this.setCanceledOnTouchOutside(isCancelOutside);
        // With a duration of Long.MAX_VALUE the timer effectively never reaches onFinish, so it
        // ticks every 400 ms until dismiss cancels it.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 400) {
            @Override
            public void onTick(long millisUntilFinished) {
                // cycle through the three wait frames
                int count = ++waitCount % 3;
                // The counter is incremented before the modulo, so after show the first tick gives
                // 1 and frame 2, then 2 gives frame 3, then 3 gives 0 and frame 1, repeating.
                if (count == 0) {
                    dialogWaitIv.setImageResource(R.mipmap.dialog_wait_new_1);
                } else if (count == 1) {
                    dialogWaitIv.setImageResource(R.mipmap.dialog_wait_new_2);
                } else if (count == 2) {
                    dialogWaitIv.setImageResource(R.mipmap.dialog_wait_new_3);
                }
            }

            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * Same setup as the two-argument constructor, but the caller chooses whether back key and
     * outside touches cancel the dialog.
     */
    public AliLoadDialog(Context context, String message, boolean isCancelable,
                         boolean isCancelOutside) {
        super(context, R.style.mscan_dialog_styles_mmload);
        View editView = LayoutInflater.from(context).inflate(R.layout.emm_dialog_aliload,
                null);
        KnifeKit.bind(this, editView);
        if (!TextUtils.isEmpty(message)) {
            tipMessageTv.setText(message);
        }
        this.setContentView(editView);
        this.isCancelable = isCancelable;
        this.isCancelOutside = isCancelOutside;
        this.setCancelable(isCancelable);
        this.setCanceledOnTouchOutside(isCancelOutside);
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 400) {
            @Override
            public void onTick(long millisUntilFinished) {
                // cycle through the three wait frames
                int count = ++waitCount % 3;
                if (count == 0) {
                    dialogWaitIv.setImageResource(R.mipmap.dialog_wait_new_1);
                } else if (count == 1) {
                    dialogWaitIv.setImageResource(R.mipmap.dialog_wait_new_2);
                } else if (count == 2) {
                    dialogWaitIv.setImageResource(R.mipmap.dialog_wait_new_3);
                }
            }

            @Override
            public void onFinish() {

            }
        };
    }

    @Override
    public void show() {
        super.show();
        // Resetting before start makes every showing begin the frame cycle at the same point.
        waitCount = 0;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void dismiss() {
        // Cancelling stops the ticks, which would otherwise keep swapping the image of a dismissed
        // dialog.
        super.dismiss();
        waitCount = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
