/* Stand-in for the maker's lib_zxing setup class: the stand-in scanner draws no viewfinder, so
 * initDisplayOpinion has nothing to record. */
package com.obvelio.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
