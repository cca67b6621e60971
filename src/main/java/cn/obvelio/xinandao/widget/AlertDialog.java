/*
 * Shows a modal alert with a title, either one message text or a list of lines, and one confirm
 * button. The constructors only store values. onCreate inflates the layout, binds the annotated
 * view fields to it and then fills them. It takes the list path when a list was passed and the
 * single-text path otherwise. Back key and outside touches cannot cancel the dialog, so the user
 * closes it through the button handler, which dismisses and then notifies the listener.
 */
package cn.obvelio.xinandao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;

import com.obvelio.xdroidmvp.kit.KnifeKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertDialog extends Dialog {
    /**
     * Used in onCreate to inflate the layout and to build the list adapter.
     */
    private Context mContext;
    private String mTitle;
    private List<String> mTextList;

    private String mExtend;
    private String mButtonText;

    /**
     * Optional; when null, the confirm button just dismisses.
     */
    private EmmWarningTipListener mEmmWarningTipListener;
    @BindView(R.id.obvelio_signsdk_tip_dialog_title_textView)
    TextView obvelio_signsdk_tip_dialog_title_textView;

    @BindView(R.id.obvelio_signsdk_tip_dialog_extend_textView)
    TextView obvelio_signsdk_tip_dialog_extend_textView;

    @BindView(R.id.obvelioAlertDialogListView)
    ListView obvelioAlertDialogListView;

    @BindView(R.id.obvelio_signsdk_tip_dialog_exit_button)
    Button obvelio_signsdk_tip_dialog_exit_button;

    /**
     * Leaves title, text, list, button text and listener null, so onCreate takes the single-text
     * path and sets nothing, keeping the layout's own texts.
     */
    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public AlertDialog(Context context, String title, String content, EmmWarningTipListener listener) {
        super(context, R.style.mscan_dialog_styles_loading);

        this.mContext = context;
        this.mTitle = title;
        this.mExtend = content;
        this.mEmmWarningTipListener = listener;
    }

    /**
     * A non-null list, even an empty one, makes onCreate hide the message text and show the list
     * view; an empty list gives an empty list view.
     */
    public AlertDialog(Context context,String title, List<String> list, String button, EmmWarningTipListener listener) {
        super(context, R.style.mscan_dialog_styles_loading);


        this.mContext = context;
        this.mTitle = title;
        this.mTextList = list;
        this.mButtonText = button;
        this.mEmmWarningTipListener = listener;
    }


    public AlertDialog(Context context,String title, String content, String button, EmmWarningTipListener listener) {
        super(context, R.style.mscan_dialog_styles_loading);


        this.mContext = context;
        this.mTitle = title;
        this.mExtend = content;
        this.mButtonText = button;
        this.mEmmWarningTipListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent; the init methods below read the bound fields, so binding
        // must happen before them.
        View editView = LayoutInflater.from(mContext).inflate(R.layout.emm_dialog_alert, null);
        KnifeKit.bind(this, editView);
        this.setContentView(editView);
        this.setCanceledOnTouchOutside(false);
        // Both back key and outside touches are ignored, leaving the confirm button as the user's
        // way out.
        this.setCancelable(false);
        if (mTextList == null) {
            initData();
        } else {
            obvelio_signsdk_tip_dialog_extend_textView.setVisibility(View.GONE);
            obvelioAlertDialogListView.setVisibility(View.VISIBLE);
            initListData();
        }
    }

    private void initData() {
        // A null or empty title keeps whatever text the layout defines instead of blanking it.
        if (!TextUtils.isEmpty(mTitle)) {
            obvelio_signsdk_tip_dialog_title_textView.setText(mTitle);
        }

        // The message view is made visible only when there is text; with empty content it keeps
        // the visibility the layout gave it.
        if (!TextUtils.isEmpty(mExtend)) {
            obvelio_signsdk_tip_dialog_extend_textView.setVisibility(View.VISIBLE);
            obvelio_signsdk_tip_dialog_extend_textView.setText(mExtend);
        }
        //如果不为空，则设置按钮文本
        if (!TextUtils.isEmpty(mButtonText)) {
            obvelio_signsdk_tip_dialog_exit_button.setText(mButtonText);
        }
    }


    private void initListData() {
        if (!TextUtils.isEmpty(mTitle)) {
            obvelio_signsdk_tip_dialog_title_textView.setText(mTitle);
        }
        //如果不为空，则设置按钮文本
        if (!TextUtils.isEmpty(mButtonText)) {
            obvelio_signsdk_tip_dialog_exit_button.setText(mButtonText);
        }
        // Each string becomes a one-entry map under "key", which the adapter maps to the row's
        // text1 view; for example the list ["A", "B"] yields two rows showing A then B.
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (String str : mTextList) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("key", str);
            rows.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(mContext, rows,
                        android.R.layout.simple_selectable_list_item,
                        new String[]{"key"},
                        new int[]{android.R.id.text1});
        obvelioAlertDialogListView.setAdapter(adapter);
    }


    @OnClick({R.id.obvelio_signsdk_tip_dialog_exit_button})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.obvelio_signsdk_tip_dialog_exit_button:
                // The dialog is dismissed before the listener is told, so onConfirm runs after
                // dismiss was requested; a null listener just closes the dialog.
                dismiss();
                if (mEmmWarningTipListener != null) {
                    mEmmWarningTipListener.onConfirm();
                }
                break;
        }
    }

    /**
     * Callback for the confirm button, invoked after the dialog is dismissed.
     */
    public interface EmmWarningTipListener {

        void onConfirm();
    }
}
