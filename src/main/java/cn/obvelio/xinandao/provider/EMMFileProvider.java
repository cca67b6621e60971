/*
 * FileProvider subclass that also builds its name by appending ".fileprovider" to the app's
 * package name.
 */
package cn.obvelio.xinandao.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

public class EMMFileProvider extends FileProvider {

	public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

}
