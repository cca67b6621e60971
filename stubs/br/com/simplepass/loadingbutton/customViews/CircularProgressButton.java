/* Stand-in for the loading-button library's CircularProgressButton: a plain button; startAnimation()
 * starts the progress at 0 and setProgress keeps the percentage and shows it as the text. */
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private float progress;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        setProgress(0);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        setText(Math.round(progress) + "%");
    }
}
