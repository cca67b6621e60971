package cn.obvelio.xinandao.widget;

import android.content.Context;

/**
 * The warning tip is AlertDialog in its one-text form, with the same listener.
 */
public class EmmWarningTipDialog extends AlertDialog {

    public EmmWarningTipDialog(Context context, String title, String content, EmmWarningTipListener listener) {
        super(context, title, content, listener);
    }

    public EmmWarningTipDialog(Context context, String title, String content, String button, EmmWarningTipListener listener) {
        super(context, title, content, button, listener);
    }
}
