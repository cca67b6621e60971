/*
 * A drawing surface laid over the grid's GesturePoint nodes: touch events pick nodes and switch
 * their images through setPointState, onDraw joins the picked nodes' centres, and release turns
 * their numbers into a code sent to callBack. The node list is shared with the caller, while the
 * selection and the drawing flag live here. After a release with at least one node, touches are
 * swallowed until clearDrawlineState posts its reset to the main thread. The caller is expected to
 * call that reset from its callback, or the view stays locked.
 */
package cn.obvelio.xinandao.widget.gesutre;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the touches over the gesture grid, joins the nodes passed with lines and, on release,
 * gives the code made of their numbers (e.g. "1236"): compared with the password when verifying,
 * handed to onGestureCodeInput otherwise. Drawing stays off until clearDrawlineState.
 */
public class GestureDrawline extends View {
    /**
     * The grid's nodes, supplied by the caller. They are only read for hit tests and given new
     * images, never added or removed.
     */
    private List<GesturePoint> list;
    /**
     * Nodes in the order they were touched. The contains check keeps each node to one entry, so a
     * code never repeats a digit.
     */
    private List<GesturePoint> selectedList = new ArrayList<>();
    private boolean isVerify;
    private String passWord;
    private GestureCallBack callBack;
    private Paint paint;
    /**
     * The last touch point, used as the loose end of the line that follows the finger.
     */
    private int movX;
    private int movY;
    /**
     * False from a release with a selection until the posted reset runs. While it is false,
     * touches are ignored and the trailing line is hidden.
     */
    private boolean isDrawEnable = true;

    public GestureDrawline(Context context, List<GesturePoint> list, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.list = list;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is in pixels, so the line does not scale with screen density.
        paint.setStrokeWidth(10);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at 1 draws one segment per pair of neighbours: nodes 1,2,3 give the segments
        // 1-2 and 2-3, and zero or one node gives none.
        for (int i = 1; i < selectedList.size(); i++) {
            GesturePoint from = selectedList.get(i - 1);
            GesturePoint to = selectedList.get(i);
            canvas.drawLine(from.getCenterX(), from.getCenterY(), to.getCenterX(), to.getCenterY(), paint);
        }
        // After release the flag is off, so the finished pattern is shown without the line to the
        // finger.
        if (isDrawEnable && !selectedList.isEmpty()) {
            GesturePoint last = selectedList.get(selectedList.size() - 1);
            canvas.drawLine(last.getCenterX(), last.getCenterY(), movX, movY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is still consumed, so views below do not react while the result is being
        // shown.
        if (!isDrawEnable) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                movX = (int) event.getX();
                movY = (int) event.getY();
                // Only the node under the current sample is tested, so a node crossed between two
                // move samples with no sample inside it is not picked.
                for (GesturePoint point : list) {
                    if (point.contains(movX, movY) && !selectedList.contains(point)) {
                        point.setPointState(GesturePoint.POINT_STATE_SELECTED);
                        selectedList.add(point);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A touch that hit no node leaves drawing on and calls no callback.
                if (selectedList.isEmpty()) {
                    break;
                }
                isDrawEnable = false;
                // Numbers are joined in touch order: nodes 1, 2, 3 then 6 give "1236".
                StringBuilder code = new StringBuilder();
                for (GesturePoint point : selectedList) {
                    code.append(point.getNum());
                }
                if (!isVerify) {
                    callBack.onGestureCodeInput(code.toString());
                } else if (code.toString().equals(passWord)) {
                    callBack.checkedSuccess();
                } else {
                    callBack.checkedFail();
                }
                break;
            default:
                break;
        }
        // The redraw runs for every handled event, including the release, which is what removes
        // the trailing line.
        invalidate();
        return true;
    }

    /**
     * Shows the drawn nodes as wrong for delayTime ms (none when 0), then clears them and lets the
     * next gesture be drawn.
     */
    public void clearDrawlineState(long delayTime) {
        // With a delay of 0 the wrong image is skipped, and the nodes go straight back to normal
        // on the next main-loop turn.
        if (delayTime > 0) {
            for (GesturePoint point : selectedList) {
                point.setPointState(GesturePoint.POINT_STATE_WRONG);
            }
        }
        // The reset is posted to the main looper, so it touches the views on the UI thread
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (GesturePoint point : selectedList) {
                    point.setPointState(GesturePoint.POINT_STATE_NORMAL);
                }
                selectedList.clear();
                isDrawEnable = true;
                invalidate();
            }
        }, delayTime);
    }

    /**
     * Each release with a selection calls exactly one of these: onGestureCodeInput outside verify
     * mode, otherwise one of the two check results.
     */
    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }
}
