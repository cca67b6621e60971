/*
 * Scrolls its text as a marquee only while a flag is on, and cuts the end with an ellipsis
 * otherwise. Focus is faked from that flag: the view reports it through isFocused() and forwards
 * it to both focus hooks in place of the real value, so the marquee does not depend on the user's
 * input focus.
 */
package cn.obvelio.xinandao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 滚动TextView.
 */
public class MarqueeTextView extends AppCompatTextView {

    private boolean isMarqueeEnable = false;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setMarqueeEnable(boolean selected) {
        if (this.isMarqueeEnable != selected) {
            this.isMarqueeEnable = selected;
            if (selected) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
            // Passes the new state through the window-focus hook, so the text view starts or stops
            // the marquee now instead of waiting for a real focus event.
            onWindowFocusChanged(selected);
        }
    }

    public boolean isMarqueeEnable() {
        return isMarqueeEnable;
    }

    @Override
    public boolean isFocused() {
        return isMarqueeEnable;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(isMarqueeEnable, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(isMarqueeEnable);
    }

}
