/*
 * Assigns an AliLoadDialog's image and message fields from the views under a root, by default the
 * dialog window's decor view, and clears them on unbind. A missing or mistyped id throws with the
 * field named.
 */
package cn.obvelio.xinandao.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;

public class AliLoadDialog_ViewBinding implements Unbinder {
    private AliLoadDialog target;

    public AliLoadDialog_ViewBinding(AliLoadDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public AliLoadDialog_ViewBinding(AliLoadDialog target, View source) {
        this.target = target;

        target.dialogWaitIv = Utils.findRequiredViewAsType(source, R.id.dialogWaitIv, "field 'dialogWaitIv'", ImageView.class);
        target.tipMessageTv = Utils.findRequiredViewAsType(source, R.id.tipMessageTv, "field 'tipMessageTv'", TextView.class);
    }

    @Override
    public void unbind() {
        AliLoadDialog target = this.target;
        // Unbinding twice throws, since the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogWaitIv = null;
        target.tipMessageTv = null;
    }
}
