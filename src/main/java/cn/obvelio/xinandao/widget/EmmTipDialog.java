package cn.obvelio.xinandao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obvelio.xinandao.R;

/**
 * A question with a confirm and a cancel button. Either button closes the dialog and then tells
 * the listener.
 */
public class EmmTipDialog extends Dialog {
    private final String message;
    private final String okText;
    private final String cancelText;
    private final EmmTipListener listener;

    public EmmTipDialog(Context context, String message, String okText, String cancelText, EmmTipListener listener) {
        super(context, R.style.mscan_dialog_styles_loading);
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.emm_dialog_tip, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.tipMessageTv)).setText(message);
        Button okBt = view.findViewById(R.id.tipOkBt);
        Button cancelBt = view.findViewById(R.id.tipCancelBt);
        okBt.setText(okText);
        cancelBt.setText(cancelText);
        okBt.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        cancelBt.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public interface EmmTipListener {
        void onConfirm();

        void onCancel();
    }
}
