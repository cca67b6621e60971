package cn.obvelio.xinandao.aidl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import cn.obvelio.xinandao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound service behind IShelterService: lists the apps of the profile it runs in, the personal
 * space when the secure space's clone tile opens the channel. With the "foreground" extra it stays
 * in the foreground while bound.
 */
public class ShelterService extends Service {

    private static final String CHANNEL_ID = "shelter_service";
    private static final int NOTIFICATION_ID = 0x5e17;

    @Override
    public IBinder onBind(Intent intent) {
        if (intent.getBooleanExtra("foreground", false)) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.shelter_service_running))
                    .build());
        }
        return new IShelterService.Stub() {
            @Override
            public List<ApplicationInfoWrapper> getApps() {
                // Uninstalled packages too: in the personal space these are the apps installed only
                // in the secure space, which the clone list marks as already there.
                PackageManager packageManager = getPackageManager();
                List<ApplicationInfoWrapper> apps = new ArrayList<>();
                for (ApplicationInfo info : packageManager.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES)) {
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(getPackageName())) {
                        apps.add(new ApplicationInfoWrapper(info, packageManager));
                    }
                }
                return apps;
            }
        };
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopForeground(true);
        return false;
    }
}
