/*
 * A GridView that, when its height is wrap_content, measures every row so it reports its full
 * content height, for example inside a scrolling parent.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * AppGridView，继承于GridView，主要解决了使用wrap_content时，GridView显示不全的问题。
 *
 */
public class AppGridView extends GridView {

    public AppGridView(Context context) {
        super(context);
    }

    public AppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppGridView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // A measure spec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size that fits; AT_MOST lets the grid grow to all its rows. Layout params
            // must exist, as they do once the view has a parent.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
