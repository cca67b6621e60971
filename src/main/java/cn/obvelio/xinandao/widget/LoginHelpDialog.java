/*
 * A themed help dialog whose only action is a button that closes it. The layout is inflated and
 * bound in onCreate, and clickEvent, reached through the button's bound listener, dismisses the
 * dialog without passing anything back to the caller.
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

public class LoginHelpDialog extends Dialog {

    public Context mContext;

    public LoginHelpDialog(Context context) {
        super(context, R.style.mscan_dialog_styles_permission);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.mscan_dialog_login_help, null);
        KnifeKit.bind(this, rootView);
        setContentView(rootView);
    }

    @OnClick({R.id.dialogLoginHelpBt})
    public void clickEvent(View view) {
        // Only the help button has a case; any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.dialogLoginHelpBt:
                dismiss();
                break;
            default:
                break;
        }
    }

}
