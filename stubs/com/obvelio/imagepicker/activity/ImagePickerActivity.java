/* Stand-in for the image picker's gallery screen. The gallery is a device app, so this screen picks the
 * paths it is given: the already selected paths (EXTRA_SELECTED_PATHS, from ImagePicker.setImagePaths)
 * followed by the paths in EXTRA_IMAGE_PATHS, without repeats and at most EXTRA_MAX_COUNT of them. It
 * finishes with RESULT_OK and the list in "selectItems". */
package com.obvelio.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class ImagePickerActivity extends Activity {

    public static final String EXTRA_SELECTED_PATHS = "selectedPaths";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_IMAGE_PATHS = "image_paths";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PATHS);
        if (selected != null) {
            paths.addAll(selected);
        }
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_IMAGE_PATHS);
        if (given != null) {
            paths.addAll(given);
        }
        ArrayList<String> selectItems = new ArrayList<>(paths);
        int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        while (selectItems.size() > maxCount) {
            selectItems.remove(selectItems.size() - 1);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("selectItems", selectItems);
        setResult(RESULT_OK, data);
        finish();
    }
}
