/*
 * Builds a small loading dialog from a fixed layout and dialog style. The nested Builder collects
 * options through chained setters that each return the builder. create() then applies them in one
 * pass: it inflates the layout, shows or hides the tip text, sets the cancel rules and can move
 * the window to the bottom. create() does not show the dialog; the caller calls show() on the
 * result.
 */
package cn.obvelio.xinandao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.obvelio.xinandao.R;

public class MiniLoadDialog extends Dialog {

    public MiniLoadDialog(Context context) {
        super(context);
    }

    public MiniLoadDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;
        private String message;
        /**
         * Every option starts off, so with no setters called create() gives a dialog without tip
         * text that neither the back key nor an outside tap can cancel.
         */
        private boolean isShowMessage = false;
        private boolean inBottom;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置提示信息
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置是否显示提示信息
         *
         * @param isShowMessage true是，false否
         */
        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        /**
         * 设置是否位于屏幕底部
         *
         * @param inBottom ture是，false否
         */
        public Builder setInBottom(boolean inBottom) {
            this.inBottom = inBottom;
            return this;
        }

        /**
         * 设置是否能用返回键取消
         *
         * @param isCancelable ture是，false否
         */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * 设置点击外面是否能取消
         *
         * @param isCancelOutside true是，false否
         */
        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }


        public MiniLoadDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = inflater.inflate(R.layout.emm_dialog_miniload, null);

            MiniLoadDialog mmLoadProgressDialog = new MiniLoadDialog(context, R.style.mscan_dialog_styles_mmload);

            TextView tipTextView = layout.findViewById(R.id.tipTextView);
            // The message is used only when isShowMessage is true; a message set without
            // setShowMessage(true) never appears, and GONE removes the text view from the layout.
            if (isShowMessage) {
                tipTextView.setText(message);
            } else {
                tipTextView.setVisibility(View.GONE);
            }

            mmLoadProgressDialog.setContentView(layout);
            mmLoadProgressDialog.setCancelable(isCancelable);
            mmLoadProgressDialog.setCanceledOnTouchOutside(isCancelOutside);

            if (inBottom) {
                Window window = mmLoadProgressDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);

                WindowManager.LayoutParams lp = mmLoadProgressDialog.getWindow().getAttributes();
                // With bottom gravity, y is an offset in pixels up from the bottom edge, so the
                // dialog sits 250 pixels above the bottom instead of touching it.
                lp.y = 250;
                window.setAttributes(lp);

                mmLoadProgressDialog.getWindow().setAttributes(lp);
            }


            return mmLoadProgressDialog;
        }
    }


}
