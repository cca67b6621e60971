/*
 * Lays out nine gesture nodes in a 3 by 3 square as wide as the screen and pairs them with a
 * GestureDrawline that tracks the drawn pattern. The constructor builds the nodes and records each
 * one's bounds as a GesturePoint. It then hands that same list, with the password and callback, to
 * the drawline. setParentView then adds both views to a container, and clearDrawlineState passes
 * straight through to the drawline.
 */
package cn.obvelio.xinandao.widget.gesutre;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.obvelio.xinandao.R;

import java.util.ArrayList;
import java.util.List;

public class GestureContentView extends ViewGroup {
    private GestureDrawline gestureDrawline;
    private List<GesturePoint> list;
    /**
     * Divisor for the inset around each node inside its cell; 6 leaves a sixth of the cell empty
     * on each side.
     */
    private int baseNum = 6;
    private int[] screenDisplay;
    private int blockWidth;
    private Context context;
    private boolean isVerify;

    public GestureContentView(Context context, boolean isVerify, String gesturePassword, GestureDrawline.GestureCallBack gestureCallBack) {
        super(context);
        screenDisplay = getScreenDisplay(context);
        // Each cell is a third of the screen width, and rows use the same size, so the grid is
        // square.
        blockWidth = screenDisplay[0] / 3;
        list = new ArrayList<GesturePoint>();
        this.context = context;
        this.isVerify = isVerify;
        addChild();
        // Created after addChild so that the drawline receives the filled list of points.
        gestureDrawline = new GestureDrawline(context, list, isVerify, gesturePassword, gestureCallBack);
    }

    private void addChild() {
        int childCount = 9;
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.mipmap.gesture_node_normal3);
            addView(imageView);
            invalidate();
            //第几行
            int row = i / 3;
            //第几列
            int column = i % 3;
            // On a 1080 px wide screen a cell is 360 px and the inset is 60 px, so node 0 spans 60
            // to 300 and node 4 (row 1, column 1) spans 420 to 660 on both axes.
            int leftMargin = (column * blockWidth) + (blockWidth / baseNum);
            int topMargin = (row * blockWidth) + (blockWidth / baseNum);
            int rightMargin = (column * blockWidth) + (blockWidth - (blockWidth / baseNum));
            int bottomMargin = (row * blockWidth) + (blockWidth - (blockWidth / baseNum));
            // Points are numbered 1 to 9 in row order; the constructor takes left, right, top,
            // bottom in that order.
            GesturePoint gesturePoint = new GesturePoint(leftMargin, rightMargin, topMargin, bottomMargin, imageView, i + 1);
            list.add(gesturePoint);
        }
    }

    public void setParentView(ViewGroup parent) {

        LayoutParams params = new LayoutParams(screenDisplay[0], screenDisplay[0]);
        setLayoutParams(params);
        gestureDrawline.setLayoutParams(params);
        // The drawline is added before this view, so the nodes are drawn on top of the lines.
        parent.addView(gestureDrawline);
        parent.addView(this);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {

            int row = i / 3;
            int column = i % 3;
            View child = getChildAt(i);
            int leftMargin = (column * blockWidth) + (blockWidth / baseNum);
            int topMargin = (row * blockWidth) + (blockWidth / baseNum);
            int rightMargin = (column * blockWidth) + (blockWidth - (blockWidth / baseNum));
            int bottomMargin = (row * blockWidth) + (blockWidth - (blockWidth / baseNum));
            // Repeats the bounds from addChild so that each node sits exactly where its
            // GesturePoint says.
            child.layout(leftMargin, topMargin, rightMargin, bottomMargin);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Children get the same specs as the parent; onLayout sets their final bounds anyway.
            childAt.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void clearDrawlineState(long time) {
        gestureDrawline.clearDrawlineState(time);
    }

    /**
     * 获取屏幕分辨率
     */
    public int[] getScreenDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        return new int[]{screenWidth, screenHeight};

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // which becomes 11 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
