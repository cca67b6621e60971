/* Stand-in for the loading-button library's CircularProgressButton: a plain button; startAnimation()
 * starts the progress at 0 and setProgress shows the percentage as the text. */
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        setProgress(0);
    }

    public void setProgress(float progress) {
        setText(Math.round(progress) + "%");
    }
}
