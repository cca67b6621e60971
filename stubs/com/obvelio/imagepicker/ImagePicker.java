/* Stand-in for the maker's image picker library: opens ImagePickerActivity with the already selected
 * paths and the maximum count; the other chained settings change nothing in the stand-in picker. */
package com.obvelio.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.obvelio.imagepicker.activity.GlideLoader;
import com.obvelio.imagepicker.activity.ImagePickerActivity;

import java.util.ArrayList;

public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ArrayList<String> imagePaths = new ArrayList<>();
    private int maxCount = 1;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        return this;
    }

    public ImagePicker filterGif(boolean filterGif) {
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(GlideLoader imageLoader) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putStringArrayListExtra(ImagePickerActivity.EXTRA_SELECTED_PATHS,
                imagePaths == null ? new ArrayList<>() : new ArrayList<>(imagePaths));
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
