/* Stand-in for the QR scanner screen of the maker's lib_zxing library. The camera is a device that isn't
 * here, so the picture comes as a file path in the intent extra "image_path";
 * it decodes the QR code in it with zxing core and finishes with RESULT_OK and the extras
 * result_type (1 success, 2 failure) and result_string (the decoded text). */
package com.obvelio.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 2);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", text);
            } catch (NotFoundException noCode) {
                bundle.putInt("result_type", 2);
            }
        }
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
