/*
 * A ViewPager with a switch that, when off, stops it from both intercepting and handling touches.
 * Swipes then go to its children, and pages change only through code such as setCurrentItem.
 */
package cn.obvelio.xinandao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, leaving page changes to code such as tab clicks.
 */
public class CustomViewPager extends ViewPager {

    private boolean scrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: when not scrollable, super is not called, so no drag starts and the
        // children get the events.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also lets an unhandled touch fall through to the parent.
        return scrollable && super.onTouchEvent(ev);
    }
}
