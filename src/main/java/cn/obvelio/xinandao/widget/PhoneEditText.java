/*
 * Keeps a fixed "+86 " prefix at the start of a phone input field and exposes the digits after it.
 * Focus changes rewrite the text with the prefix, and text changes restore the prefix when its
 * space is deleted and refresh phoneNumber. Selection and delete-key handling keep the cursor out
 * of the prefix. A shake animation is offered to signal bad input.
 */
package cn.obvelio.xinandao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.google.android.material.textfield.TextInputEditText;

public class PhoneEditText extends TextInputEditText {
    public String phoneNumber = "";

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 当文字发生更改时
     *
     * @param text   更改时的文字
     * @param start  文字开始长度
     * @param before 文字更改前的长度
     * @param after  文字更改后的长度
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Deleting the space leaves exactly "+86", so the space is put back and the cursor placed
        // after it. The setText call runs this method again with "+86 ", which sets phoneNumber.
        if (text.toString().equals("+86")) {
            setText("+86 ");
            setSelection(4);
            return;
        }
        // Removes every occurrence of "+86 ", not only the leading one; for "+86 138", phoneNumber
        // becomes "138".
        phoneNumber = text.toString().replace("+86 ", "");
    }

    /**
     * 当EditText获得焦点或者失去焦点
     *
     * @param focused  焦点
     * @param direction 焦点方向
     * @param previouslyFocusedRect 上一个焦点
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // setCode calls setText, which runs onTextChanged again and so refreshes phoneNumber.
        setCode(this);
    }

    private void setCode(TextInputEditText editText) {
        // Strips any prefix first so it is never doubled: "+86 12" and "12" both become "+86 12".
        String str = editText.getText().toString().replace("+86 ", "");
        if (editText.getText().length() <= 0) {
            editText.setText("+86 ");
        } else if (editText.getText().charAt(0) == '+') {
            editText.setText("+86 " + str);
        } else {
            editText.setText("+86 " + str);
        }
        // Moves the cursor to the end; this also passes through onSelectionChanged.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 当EditText选择文字时
     *
     * @param selStart 选定文字的开头位置
     * @param selEnd   选定文字的结尾位置
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // While the text holds the prefix, a cursor or selection start inside the four-character
        // prefix is pushed to index 4.
        if (getText().toString().contains("+86 ") && selStart < 4) {
            setSelection(4);
        }
    }

    /**
     * 点击删除键时触发
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the delete key when the cursor is at or before index 4, so this key cannot
        // remove the prefix's space.
        if (keyCode == KeyEvent.KEYCODE_DEL && getSelectionStart() <= 4) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回无"+86 "的手机号码
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 出现摇晃动画
     */

    public void startShakeAnimation() {
        // The animation is built on the first call and reused on later calls.
        if (getAnimation() == null) {
            this.setAnimation(shakeAnimation(4));
        }
        this.startAnimation(getAnimation());
    }

    /**
     * 摇晃动画
     */
    private Animation shakeAnimation(int count) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator makes the 10-pixel shift swing to both sides of the start, count full
        // cycles in 500 ms; with 4, each cycle takes 125 ms.
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }
}
