/*
 * Shows a dialog that explains one permission before it is requested. Its title, message, button
 * labels and whether a close icon appears all come from a PermissionEnum value. onCreate binds the
 * views through KnifeKit and then init() fills them, so binding must come before init() reads the
 * fields. Each of the three controls dismisses the dialog, then reports one outcome to the
 * OnPermissionListener: onRequest for the accept button, onCancel for the other two.
 */
package cn.obvelio.xinandao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.PermissionEnum;

import com.obvelio.xdroidmvp.kit.KnifeKit;

/**
 * 处理权限的Dialog<br/>
 * 实现OnPermissionListener 2个回调方法,实现PermissionEnum
 */
public class PermissionDialog extends Dialog {

    public Context mContext;
    @BindView(R.id.dialogPermissiontTitleTv)
    TextView dialogPermissiontTitleTv;     // 标题
    @BindView(R.id.dialogPermissiontMessageTv)
    TextView dialogPermissiontMessageTv;   // 提示
    @BindView(R.id.dialogPermissionYesBt)
    Button dialogPermissionYesBt;          // 同意
    @BindView(R.id.dialogPermissionNoBt)
    Button dialogPermissionNoBt;           // 拒绝
    @BindView(R.id.dialogPermissionNoIv)
    ImageView dialogPermissionNoIv;        // 右上角×
    PermissionEnum mPermissionEnum;         // 权限枚举
    OnPermissionListener mOnPermissionListener;  // 回调 实现同意和取消拒绝两个状态

    /**
     * The enum is read in onCreate and the listener on click, so both must be non-null by then.
     */
    public PermissionDialog(Context context, PermissionEnum permissionEnum, OnPermissionListener permissionListener) {
        super(context, R.style.mscan_dialog_styles_permission);
        mContext = context;
        mPermissionEnum = permissionEnum;
        mOnPermissionListener = permissionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.emm_dialog_permission, null);
        // Binds the annotated fields against the inflated view before it becomes the content view,
        // so init() finds them filled.
        KnifeKit.bind(this, view);
        setContentView(view);
        init();
    }

    private void init() {
        dialogPermissiontTitleTv.setText(mPermissionEnum.getTitle());
        dialogPermissiontMessageTv.setText(mPermissionEnum.getDescription());
        dialogPermissionYesBt.setText(mPermissionEnum.getButton());
        dialogPermissionNoBt.setText(mPermissionEnum.getButton2());
        // When the enum forbids cancelling, only the close icon is hidden; the second button still
        // calls onCancel.
        if (mPermissionEnum.isCanCancel()) {
            dialogPermissionNoIv.setVisibility(View.VISIBLE);
        } else {
            dialogPermissionNoIv.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.dialogPermissionYesBt, R.id.dialogPermissionNoBt, R.id.dialogPermissionNoIv})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.dialogPermissionYesBt:  //去申请权限
                dismiss();
                mOnPermissionListener.onRequest();
                break;
            case R.id.dialogPermissionNoBt:  //不申请权限
                dismiss();
                mOnPermissionListener.onCancel();
                break;
            case R.id.dialogPermissionNoIv:
                dismiss();
                mOnPermissionListener.onCancel();
                break;
        }
    }


    public interface OnPermissionListener {
        void onRequest();

        void onCancel();
    }
}
