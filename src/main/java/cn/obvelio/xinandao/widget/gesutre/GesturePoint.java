/*
 * A grid node that answers hit tests, gives its centre as a line end, and shows its state by
 * swapping its ImageView's background.
 */
package cn.obvelio.xinandao.widget.gesutre;

import android.widget.ImageView;

import cn.obvelio.xinandao.R;

/**
 * One node of the gesture grid: its bounds (x bounds first), its image and its number 1 to 9.
 */
public class GesturePoint {
    /**
     * The three states passed to setPointState. Any other value shows the normal image.
     */
    public static final int POINT_STATE_NORMAL = 0;
    public static final int POINT_STATE_SELECTED = 1;
    public static final int POINT_STATE_WRONG = 2;

    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    private ImageView image;
    private int num;

    public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        this.num = num;
    }

    /**
     * Left and top are inclusive and right and bottom exclusive. With leftX 0 and rightX 100, x =
     * 100 falls outside, so nodes that share an edge never both claim a point.
     */
    public boolean contains(int x, int y) {
        return x >= leftX && x < rightX && y >= topY && y < bottomY;
    }

    public int getCenterX() {
        // Integer division rounds down: leftX 0 and rightX 101 give 50.
        return (leftX + rightX) / 2;
    }

    public int getCenterY() {
        return (topY + bottomY) / 2;
    }

    public int getNum() {
        return num;
    }

    /**
     * The state is not stored, only shown through the background image, so the node cannot report
     * what it currently shows.
     */
    public void setPointState(int state) {
        if (state == POINT_STATE_SELECTED) {
            image.setBackgroundResource(R.mipmap.gesture_node_pressed);
        } else if (state == POINT_STATE_WRONG) {
            image.setBackgroundResource(R.mipmap.gesture_node_wrong);
        } else {
            image.setBackgroundResource(R.mipmap.gesture_node_normal3);
        }
    }
}
