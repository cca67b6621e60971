/*
 * Shows a modal dialog that asks the user to accept a service agreement and a privacy policy
 * before going on. onCreate inflates the layout, binds its views, blocks every cancel path, and
 * builds a description whose two colored document titles open a web page when tapped. Either
 * button dismisses the dialog and then reports the choice to the listener given to the
 * constructor.
 */
package cn.obvelio.xinandao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.ui.EmmWebActivity;
import cn.obvelio.xinandao.utils.ConstUtil;

import com.obvelio.xdroidmvp.kit.KnifeKit;

public class PrivateDialog extends Dialog {

    /**
     * Used for inflating, resources, colors and launching the web page; the link handlers cast it
     * to Activity, so a non-Activity context fails only when a title is tapped.
     */
    private Context mContext;
    @BindView(R.id.privateDescTv)
    TextView privateDescTv;

    /**
     * Called directly on each button press with no null check, so it must be non-null.
     */
    private UserSelectorListener mUserSelectorListener;
    public PrivateDialog(Context context, UserSelectorListener listener) {
        super(context,R.style.mscan_dialog_styles_loading);
        this.mContext = context;
        this.mUserSelectorListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.emm_dialog_private, null);
        // Binding has to happen before initView, which reads privateDescTv.
        KnifeKit.bind(this,view);

        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Together with the swallowed back key, this leaves the two buttons as the only way to
        // close the dialog.
        setCancelable(false);
        initView();
        initData();

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView(){

        setTextViewStyle(privateDescTv);

    }

    private void initData(){

    }

    @OnClick({R.id.privateYesBt, R.id.privateNoBt})
    public void clickEvent(View view){

        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        switch (view.getId()){
            case R.id.privateYesBt:
                dismiss();
                mUserSelectorListener.onSuccess();
                break;
            case R.id.privateNoBt:
                dismiss();
                mUserSelectorListener.onFailed();
                break;
            default:
                break;
        }

    }

    private void setTextViewStyle(TextView privateDescTv){
        String appName = mContext.getResources().getString(R.string.app_name);
        // The spans are placed by searching for these exact titles inside privateStr, so both must
        // stay literally present there; a missing title makes indexOf return -1 and setSpan reject
        // the range.
        String userTitle = "《"+appName+"服务协议》";
        String privacyTitle = "《"+appName+"隐私政策》";
        String privateStr = "        欢迎使用" + appName + "！示例科技非常重视你的个人隐私保护，在你使用示例科技产品和服务前，请认真阅读"+userTitle+"和"+privacyTitle+"全部条款，你需同意全部条款后才可以使用我们的产品和服务。";
        int userStrStart = privateStr.indexOf(userTitle);
        // End is exclusive, e.g. a title starting at 40 with length 10 spans 40 to 50.
        int userStrEnd = userStrStart + userTitle.length();
        int privacyStrStart = privateStr.indexOf(privacyTitle);
        int privacyStrEnd = privacyStrStart + privacyTitle.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(privateStr);

        ClickableSpan userClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EmmWebActivity.launch( (Activity) mContext,ConstUtil.USER_AGREEMENT_URL ,mContext.getResources().getString(R.string.user_agreement) , 0, 0, 0);
            }
        };
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EmmWebActivity.launch( (Activity) mContext,ConstUtil.PRIVACY_POLICY_URL ,mContext.getResources().getString(R.string.privacy_policy) , 0, 0, 0);
            }
        };
        // With exclusive-exclusive flags, text inserted at either edge is not taken into the link.
        spannableString.setSpan(userClickableSpan, userStrStart, userStrEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyClickableSpan, privacyStrStart, privacyStrEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan userForegroundColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.mscan_privacy_text_color));
        // Two separate color span objects are needed because attaching the same span object again
        // would move it instead of adding a second range.
        ForegroundColorSpan privacyForegroundColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.mscan_privacy_text_color));
        spannableString.setSpan(userForegroundColorSpan, userStrStart, userStrEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyForegroundColorSpan, privacyStrStart, privacyStrEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan
        // handlers.
        privateDescTv.setMovementMethod(LinkMovementMethod.getInstance());
        privateDescTv.setText(spannableString);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Swallow the back key so the dialog can only be closed by a choice
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public interface UserSelectorListener{
        void onSuccess();
        void onFailed();
    }
}
