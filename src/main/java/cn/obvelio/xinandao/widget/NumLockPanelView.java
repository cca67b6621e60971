/*
 * Draws a four-digit numeric lock pad in code: a row of four indicator circles above a
 * three-column grid of digit keys and a delete key. Touching a digit appends it to a shared
 * StringBuilder and fills the next indicator; when the fourth digit arrives, the registered
 * InputListener receives the code. The caller then calls showSuccessStatus() or showErrorStatus(),
 * and both end in resetResult(), which clears the code and the indicators. Indicators and key
 * backgrounds are CircleImageView instances that draw one circle with a paint switched between
 * stroke and fill.
 */
package cn.obvelio.xinandao.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NumLockPanelView extends LinearLayout {
    /**
     * Eleven labels fill the grid row by row, three per row. The empty label at index 9 leaves a
     * blank cell left of 0, and the delete key added after the loop takes the last cell.
     */
    private String[] numArr = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0"};
    /**
     * Digits entered so far, at most four; its length is also the index of the next indicator to
     * fill.
     */
    private StringBuilder mPassWord;
    private LinearLayout inputResultView;
    private ArrayList<CircleImageView> mResultIvList;
    private InputListener mInputListener;
    private int mPaddingLeftRight;
    private int mPaddingTopBottom;
    private int mNumRadius;
    private int mResultIvRadius;
    private int mPanelColor;
    private int mPanelClickColor;
    private int mStrokeWidth;
    private Vibrator mVibrator;

    public NumLockPanelView(Context context) {
        this(context, null);
    }

    public NumLockPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumLockPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaddingLeftRight = dip2px(context, 16);
        mPaddingTopBottom = dip2px(context, 10);
        mPanelColor = Color.parseColor("#2800001f");
        mPanelClickColor = Color.parseColor("#d5ffffff");
        mResultIvRadius = dip2px(context, 17);
        mNumRadius = dip2px(context, 80);
        mStrokeWidth = dip2px(context, 1.2f);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mResultIvList = new ArrayList<>();
        mPassWord = new StringBuilder();
        setOrientation(VERTICAL);
        setGravity(15);
        initView(context);
    }

    public void initView(Context context) {
        inputResultView = new LinearLayout(context);
        // Makes four indicators, matching the four-digit limit in the touch listener, which
        // indexes this list by the code's length.
        for (int i = 0; i < 4; i++) {
            CircleImageView resultIv = new CircleImageView(context);
            mResultIvList.add(resultIv);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(mResultIvRadius, mResultIvRadius);
            imgLp.leftMargin = dip2px(context, 4);
            imgLp.rightMargin = dip2px(context, 4);
            resultIv.setPadding(dip2px(context, 2), dip2px(context, 2), dip2px(context, 2), dip2px(context, 2));
            resultIv.setLayoutParams(imgLp);
            resultIv.setPaintColor(mPanelClickColor);
            inputResultView.addView(resultIv);
        }

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = dip2px(context, 18);
        inputResultView.setLayoutParams(lp);
        inputResultView.setPadding(0, 0, 0, dip2px(context, 30));
        addView(inputResultView);


        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setColumnCount(3);
        for (int i = 0; i < numArr.length; i++) {
            RelativeLayout numRl = new RelativeLayout(context);
            numRl.setPadding(mPaddingLeftRight, mPaddingTopBottom, mPaddingLeftRight, mPaddingTopBottom);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(mNumRadius, mNumRadius);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView numTv = new TextView(context);
            numTv.setText(numArr[i]);
            numTv.setTextColor(mPanelClickColor);
            numTv.setTextSize(40);
            numTv.setGravity(Gravity.CENTER);
            numTv.setLayoutParams(rllp);

            CircleImageView numBgIv = new CircleImageView(context);
            // Key backgrounds start as filled circles in the panel colour, while indicators start
            // as rings.
            numBgIv.setFillCircle();
            numBgIv.setLayoutParams(rllp);

            // The digit is taken on touch-down rather than on click, so it registers as soon as
            // the finger lands. Returning true keeps the following UP event coming to this
            // listener.
            numTv.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            numBgIv.setColorFilter(mPanelClickColor);
                            numBgIv.setFillCircleClick();
                            numTv.setTextColor(Color.WHITE);
                            // Presses after the fourth digit only highlight the key and are not
                            // stored until delete() or resetResult() makes room. Example: with
                            // "12" stored, pressing 7 gives "127" and fills indicator 2.
                            if (mPassWord.length() < 4) {
                                mPassWord.append(numTv.getText());
                                mResultIvList.get(mPassWord.length() - 1).setFillCircleClick();
                                // Fires only on the press that makes the length exactly four, so
                                // it runs once per full code.
                                if (mInputListener != null && mPassWord.length() == 4) {
                                    mInputListener.inputFinish(mPassWord.toString());
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            numBgIv.setFillCircle();
                            numTv.setTextColor(mPanelClickColor);
                            break;
                    }
                    return true;
                }
            });

            numRl.addView(numBgIv);
            numRl.addView(numTv);
            gridLayout.addView(numRl);
            // INVISIBLE hides the blank cell but keeps its space, so 0 stays in the middle column.
            if (i == 9) {
                numRl.setVisibility(View.INVISIBLE);
            }
        }

        RelativeLayout delRl = new RelativeLayout(context);
        delRl.setPadding(mPaddingLeftRight, mPaddingTopBottom, mPaddingLeftRight, mPaddingTopBottom);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(mNumRadius, mNumRadius);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView delImgTv = new TextView(context);
        delImgTv.setText("删除");
        delImgTv.setTextColor(mPanelClickColor);
        delImgTv.setTextSize(dip2px(context, 5.5f));
        delImgTv.setLayoutParams(rllp);
        delImgTv.setGravity(Gravity.CENTER);
        delRl.addView(delImgTv);
        gridLayout.addView(delRl);
        delImgTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        gridLayout.setLayoutParams(layoutParams);
        addView(gridLayout);
    }


    public void showSuccessStatus() {
        // Waits half a second so the filled indicators stay visible before they are cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetResult();
            }
        }, 500);
    }

    public void showErrorStatus() {
        long[] pattern = {400, 20};   // 停止 开启
        mVibrator.vibrate(pattern, -1);  //-1不重复，非-1为从pattern的指定下标开始重复

        List<Animator> animatorList = new ArrayList<>();
        // Ten keyframes swing the indicator row 25 pixels left and right and end at 0, so the row
        // settles where it began. The nine swings share 600 ms, about 67 ms each.
        ObjectAnimator animator = ObjectAnimator.ofFloat(inputResultView, "translationX", -25f, 25f, -25f, 25f, -25f, 25f, -25f, 25f, -25f, 0);
        animator.setDuration(600);
        animatorList.add(animator);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.start();
        // Clearing waits for the shake to end, so the wrong code stays visible while the row
        // moves.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void delete() {
        if (mPassWord.length() == 0) {
            return;
        }
        // Turns the last filled indicator back into a ring before shortening the code, because its
        // index comes from the current length; with "123" this clears indicator 2 and leaves "12".
        mResultIvList.get(mPassWord.length() - 1).setStrokeCircle();
        mPassWord.deleteCharAt(mPassWord.length() - 1);
    }

    public void resetResult() {
        for (int i = 0; i < mResultIvList.size(); i++) {
            mResultIvList.get(i).setStrokeCircle();
        }
        // Deleting 0 to 4 clears the whole code because its length never exceeds four, and
        // StringBuilder.delete clamps the end to the length.
        mPassWord.delete(0, 4);
    }

    public void setInputListener(InputListener inputListener) {
        mInputListener = inputListener;
    }

    /**
     * Inner, non-static class so it can read the enclosing view's colours and stroke width; it
     * must be created from a NumLockPanelView instance.
     */
    public class CircleImageView extends ImageView {
        private int mWidth;
        private int mHeight;
        private Paint mPaint;

        public CircleImageView(Context context) {
            this(context, null);
        }

        public CircleImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        public void initView(Context context) {
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mPanelColor);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setAntiAlias(true);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mWidth = w;
            mHeight = h;
        }

        @Override
        public void draw(Canvas canvas) {
            // The circle is drawn before super.draw, so any image content lies on top of it; the
            // width sets both the x centre and the radius.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - 6, mPaint);   //参数1和2是中心点的坐标，参数3是圆环的半径，参数4是画笔
            super.draw(canvas);
        }

        public void setFillCircle() {
            mPaint.setColor(mPanelColor);
            mPaint.setStyle(Paint.Style.FILL);
            invalidate();
        }

        /**
         * Changes only the colour, without invalidating, so the change shows at the next redraw.
         */
        public void setPaintColor(int color) {
            mPaint.setColor(color);
        }

        public void setFillCircleClick() {
            mPaint.setColor(mPanelClickColor);
            mPaint.setStyle(Paint.Style.FILL);
            invalidate();
        }

        public void setStrokeCircle() {
            mPaint.setColor(mPanelClickColor);
            mPaint.setStyle(Paint.Style.STROKE);
            invalidate();
        }
    }

    /**
     * 输入完成的监听
     */
    public interface InputListener {
        void inputFinish(String codeStr);
    }

    /**
     * Converts dp to whole pixels, rounding to nearest: 1.2 dp at density 3 gives 3.6 + 0.5 = 4.1,
     * cast to 4.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
