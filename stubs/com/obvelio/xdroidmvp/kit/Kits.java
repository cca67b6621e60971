/* Stand-in for the xdroidmvp Kits helpers: only the package, file, date, network and emptiness
 * checks the app calls. */
package com.obvelio.xdroidmvp.kit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class Kits {

    public static class Package {

        public static int getVersionCode(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }

        public static String getVersionName(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        public static String getAppName(Context context) {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }

        public static Drawable getAppIcon(Context context, String packageName) {
            try {
                return context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        public static boolean isAppInstalled(Context context, String packageName) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /** Opens the system uninstall screen for the package. */
        public static void uninstallNormal(Context context, String packageName) {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static class File {

        /** The file's content as UTF-8 text, or null when it cannot be read. */
        public static String fileToString(java.io.File file) {
            try {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return null;
            }
        }

        public static boolean isFileExist(String path) {
            return path != null && new java.io.File(path).exists();
        }
    }

    public static class Date {

        public static String getYmdhms(long millis) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new java.util.Date(millis));
        }

        public static String getYmdDot(long millis) {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new java.util.Date(millis));
        }
    }

    public static class NetWork {

        private static NetworkInfo activeNetwork(Context context) {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        }

        public static boolean isNetworkAvailable(Context context) {
            NetworkInfo info = activeNetwork(context);
            return info != null && info.isConnected();
        }

        public static boolean isWifiConnected(Context context) {
            NetworkInfo info = activeNetwork(context);
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    public static class Empty {

        public static boolean check(String value) {
            return value == null || value.isEmpty();
        }

        public static boolean check(List<?> list) {
            return list == null || list.isEmpty();
        }
    }
}
