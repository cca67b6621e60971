/*
 * Shows a message with confirm and cancel buttons. The constructor keeps the texts and listener,
 * and onCreate applies them once the layout is inflated.
 */
package cn.obvelio.xinandao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.obvelio.xinandao.R;

/**
 * A question with a confirm and a cancel button. Either button closes the dialog, then tells the
 * listener which one was pressed.
 */
public class EmmTipDialog extends Dialog {
    private String mMessage;
    private String mConfirmText;
    private String mCancelText;
    /**
     * May be null; the buttons then only close the dialog.
     */
    private EmmTipListener mEmmTipListener;

    public interface EmmTipListener {
        void onConfirm();

        void onCancel();
    }

    public EmmTipDialog(Context context, String message, String confirmText, String cancelText, EmmTipListener listener) {
        super(context, R.style.mscan_dialog_styles_loading);
        this.mMessage = message;
        this.mConfirmText = confirmText;
        this.mCancelText = cancelText;
        this.mEmmTipListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, or they find no views.
        setContentView(R.layout.emm_dialog_tip);
        ((TextView) findViewById(R.id.tipMessageTv)).setText(mMessage);
        Button confirmBt = findViewById(R.id.tipConfirmBt);
        Button cancelBt = findViewById(R.id.tipCancelBt);
        confirmBt.setText(mConfirmText);
        cancelBt.setText(mCancelText);
        confirmBt.setOnClickListener(v -> {
            // Dismisses before calling back, so a listener that opens another dialog or finishes
            // the activity runs with this one already closed. Only the two buttons notify the
            // listener; closing by back press calls neither method.
            dismiss();
            if (mEmmTipListener != null) {
                mEmmTipListener.onConfirm();
            }
        });
        cancelBt.setOnClickListener(v -> {
            dismiss();
            if (mEmmTipListener != null) {
                mEmmTipListener.onCancel();
            }
        });
    }
}
