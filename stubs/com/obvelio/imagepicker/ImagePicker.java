/* Stand-in for the maker's image picker library: keeps the chained settings and opens
 * ImagePickerActivity with the already selected paths and the maximum count. */
package com.obvelio.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.obvelio.imagepicker.activity.GlideLoader;
import com.obvelio.imagepicker.activity.ImagePickerActivity;

import java.util.ArrayList;

public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private String title;
    private boolean showCamera;
    private boolean showImage;
    private boolean filterGif;
    private boolean showVideo;
    private boolean singleType;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private int maxCount = 1;
    private GlideLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker filterGif(boolean filterGif) {
        this.filterGif = filterGif;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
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
        this.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_TITLE, title);
        intent.putStringArrayListExtra(ImagePickerActivity.EXTRA_SELECTED_PATHS,
                imagePaths == null ? new ArrayList<>() : new ArrayList<>(imagePaths));
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
