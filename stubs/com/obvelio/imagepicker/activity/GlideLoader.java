/* Stand-in for the image picker's Glide image loader: only passed to ImagePicker.setImageLoader; the
 * stand-in picker shows no thumbnails, so nothing is loaded. */
package com.obvelio.imagepicker.activity;

public class GlideLoader {
}
