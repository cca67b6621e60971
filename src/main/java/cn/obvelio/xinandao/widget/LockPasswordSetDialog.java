/*
 * A themed dialog with a single-button tip; pressing the button calls the caller's OnClickListener
 * and then closes the dialog. The content view is inflated and bound in onCreate, which Dialog
 * runs on first show, so the button is only wired once the dialog has been shown.
 */
package cn.obvelio.xinandao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.OnClick;

import cn.obvelio.xinandao.R;

import com.obvelio.xdroidmvp.kit.KnifeKit;

public class LockPasswordSetDialog extends Dialog {

    public Context mContext;
    OnClickListener mOnClickListener;


    public LockPasswordSetDialog(Context context, OnClickListener onClickListener) {
        super(context, R.style.mscan_dialog_styles_permission);
        this.mContext = context;
        this.mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent, the layout_ attributes on the XML root view are not applied; the
        // dialog window sizes the content instead.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.emm_dialog_lock_set_tip, null);
        KnifeKit.bind(this, rootView);
        setContentView(rootView);
    }

    @OnClick({R.id.dialogLoginHelpBt})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.dialogLoginHelpBt:
                // The listener runs before dismiss, so it still acts while the dialog is on
                // screen.
                mOnClickListener.onClick();
                dismiss();
                break;
            default:
                break;
        }
    }
    public interface OnClickListener{
        void onClick();
    }

}
