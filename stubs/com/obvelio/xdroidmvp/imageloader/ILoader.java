/* Stand-in for the xdroidmvp image loader: loads urls, resources, files and drawables into an
 * ImageView through Glide, with optional loading/error images (-1 for none) and scale type. */
package com.obvelio.xdroidmvp.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ILoader {

    public void init(Context context) {
        Glide.get(context);
    }

    public void loadNet(ImageView target, String url, Options options) {
        load(Glide.with(target).load(url), target, options);
    }

    public void loadResource(ImageView target, int resId, Options options) {
        load(Glide.with(target).load(resId), target, options);
    }

    public void loadFile(ImageView target, File file, Options options) {
        load(Glide.with(target).load(file), target, options);
    }

    public void loadDrawable(ImageView target, Drawable drawable, Options options) {
        load(Glide.with(target).load(drawable), target, options);
    }

    public void loadCircle(String url, ImageView target, Options options) {
        load(Glide.with(target).load(url).apply(RequestOptions.circleCropTransform()), target, options);
    }

    private void load(RequestBuilder<Drawable> request, ImageView target, Options options) {
        if (options != null) {
            if (options.loadingResId != -1) {
                request = request.placeholder(options.loadingResId);
            }
            if (options.errorResId != -1) {
                request = request.error(options.errorResId);
            }
            if (options.scaleType != null) {
                target.setScaleType(options.scaleType);
            }
        }
        request.into(target);
    }

    public static class Options {

        private final int loadingResId;
        private final int errorResId;
        private ImageView.ScaleType scaleType;

        public Options(int loadingResId, int errorResId) {
            this.loadingResId = loadingResId;
            this.errorResId = errorResId;
        }

        public Options scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public static Options defaultOptions() {
            return new Options(-1, -1);
        }
    }
}
