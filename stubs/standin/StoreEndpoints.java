/* Stand-in for the EMM server's app store: a small catalogue of apps this server holds, from which it
 * answers the store list and search (work-profile/appList), one app (work-profile/appInfo), the system
 * app whitelist, the main app's version, the app strategies and categories, and serves each app's APK
 * file and icon. An APK here is bytes made from the package name and version, and appFileMd5 is their
 * MD5, which is all a download checks. Tests publish new versions (publish) or lose a file (dropFile). */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StoreEndpoints implements StandInServer.Endpoints {

    /** Category ids as the app's AppTypeEnum has them; 9999 (recommended) lists every app. */
    public static final int RECOMMEND = 9999, WORK = 2, MEDIA = 3;

    /** The main app's newest version code and name (work-profile/mainAppVersion). */
    public static final int MAIN_VERSION_CODE = 302;

    public static class App {
        public final String packageName;
        public final String appName;
        public final String appIntro;
        public final int category;
        public final String appAdmin;
        public final float appScore;
        public volatile String versionName;
        public volatile String versionInfo;
        public volatile String updateTime;

        App(String packageName, String appName, String appIntro, int category, String appAdmin, float appScore) {
            this.packageName = packageName;
            this.appName = appName;
            this.appIntro = appIntro;
            this.category = category;
            this.appAdmin = appAdmin;
            this.appScore = appScore;
            this.versionName = "1.0.0";
            this.versionInfo = "首个版本";
            this.updateTime = "2026-12-01";
        }
    }

    /** Newest first, as the client asks for orderStr=create_time. */
    private final List<App> apps = new ArrayList<>();
    private final Set<String> droppedFiles = new HashSet<>();
    private final List<String> systemWhitelist = List.of("com.android.settings", "com.android.calculator2", "com.android.deskclock");

    public StoreEndpoints() {
        String[][] catalogue = {
                {"com.ccb.companybank", "建行企业银行", "建设银行企业客户的移动银行", "2"},
                {"com.bankcomm.Bankcomm", "交通银行", "交通银行手机银行", "2"},
                {"com.xmbank.mbank", "厦门银行", "厦门银行手机银行", "2"},
                {"com.tjbank.mbank", "天津银行", "天津银行手机银行", "2"},
                {"com.srcb.mbank", "深圳农商银行", "深圳农商银行手机银行", "2"},
                {"com.tencent.wework", "企业微信", "企业的沟通与办公工具", "2"},
                {"com.alibaba.android.rimet", "钉钉", "团队沟通与协同办公", "2"},
                {"cn.wps.moffice_eng", "WPS Office", "文档、表格与演示的编辑", "2"},
                {"com.ss.android.lark", "飞书", "一站式协同办公", "2"},
                {"com.tencent.tim", "TIM", "办公版的即时通讯", "2"},
                {"com.youdao.note", "有道云笔记", "随手记录与多端同步", "2"},
                {"com.evernote", "印象笔记", "笔记与资料收集", "2"},
                {"com.netease.mail", "网易邮箱大师", "多个邮箱一处收发", "2"},
                {"com.tencent.meeting", "腾讯会议", "视频会议", "2"},
                {"com.baidu.netdisk", "百度网盘", "文件备份与分享", "2"},
                {"com.tencent.qqmusic", "QQ音乐", "音乐播放", "3"},
                {"tv.danmaku.bili", "哔哩哔哩", "视频社区", "3"},
                {"com.netease.cloudmusic", "网易云音乐", "音乐社区", "3"},
        };
        for (int i = 0; i < catalogue.length; i++) {
            String[] a = catalogue[i];
            apps.add(new App(a[0], a[1], a[2], Integer.parseInt(a[3]), a[1] + "开发团队", 3.5f + (i % 4) * 0.5f));
        }
    }

    @Override
    public void register(StandInServer server) {
        server.route("GET", "work-profile/appList", this::appList);
        server.route("GET", "work-profile/appInfo", this::appInfo);
        server.route("GET", "work-profile/getSystemAppList", request -> StandInServer.Response.ok(systemWhitelist));
        server.route("GET", "work-profile/mainAppVersion", this::mainAppVersion);
        server.route("GET", "sandbox/getAllAppStrategy", this::allAppStrategy);
        server.route("GET", "sandbox/appCate/list", request -> StandInServer.Response.ok(List.of(
                category(RECOMMEND, "热门推荐"), category(WORK, "效率办公"), category(MEDIA, "影音娱乐"))));
        for (App app : apps) {
            server.route("GET", "apk/icon/" + app.packageName + ".png", request -> StandInServer.Response.bytes(icon(app), "image/png"));
        }
        server.route("GET", "apk/file", this::apkFile);
        server.route("GET", "apk/main.apk", request -> StandInServer.Response.bytes(
                apkBytes("cn.obvelio.xinandao", String.valueOf(MAIN_VERSION_CODE)), "application/vnd.android.package-archive"));
    }

    /** The apps, newest first. */
    public synchronized List<App> getApps() {
        return new ArrayList<>(apps);
    }

    public synchronized App find(String packageName) {
        for (App app : apps) {
            if (app.packageName.equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    /** Releases a new version of an app: its file, MD5 and version change. */
    public synchronized void publish(String packageName, String versionName, String versionInfo) {
        App app = find(packageName);
        app.versionName = versionName;
        app.versionInfo = versionInfo;
        app.updateTime = "2026-12-17";
    }

    /** The app's APK file is gone from the server: downloads of it fail. */
    public synchronized void dropFile(String packageName) {
        droppedFiles.add(packageName);
    }

    /** The bytes served as the APK of this version. */
    public static byte[] apkBytes(String packageName, String versionName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] line = ("stand-in apk " + packageName + " " + versionName + "\n").getBytes(StandardCharsets.UTF_8);
        out.write(new byte[]{'P', 'K', 3, 4}, 0, 4);
        while (out.size() < 48 * 1024) {
            out.write(line, 0, line.length);
        }
        return out.toByteArray();
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized StandInServer.Response appList(StandInServer.Request request) {
        String name = request.query.getOrDefault("appName", "").trim().toLowerCase();
        String category = request.query.get("appCategory");
        int pageNum = Integer.parseInt(request.query.getOrDefault("pageNum", "1"));
        int pageSize = Integer.parseInt(request.query.getOrDefault("pageSize", "15"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (App app : apps) {
            if (!name.isEmpty() && !app.appName.toLowerCase().contains(name)) {
                continue;
            }
            if (category != null && !category.isEmpty() && Integer.parseInt(category) != RECOMMEND && Integer.parseInt(category) != app.category) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("appName", app.appName);
            row.put("appIntro", app.appIntro);
            row.put("appIconUrl", base(request) + "apk/icon/" + app.packageName + ".png");
            row.put("packageName", app.packageName);
            found.add(row);
        }
        int from = Math.min(found.size(), (pageNum - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        return StandInServer.Response.rows(found.subList(from, to));
    }

    private synchronized StandInServer.Response appInfo(StandInServer.Request request) {
        App app = find(request.query.get("packageName"));
        if (app == null) {
            return StandInServer.Response.fail(500, "应用不存在或已下架");
        }
        byte[] apk = apkBytes(app.packageName, app.versionName);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", apps.indexOf(app) + 1);
        data.put("appName", app.appName);
        data.put("packageName", app.packageName);
        data.put("versionName", app.versionName);
        data.put("appSize", (apk.length / 1024) + " KB");
        data.put("appIcon", app.packageName + ".png");
        data.put("appIconUrl", base(request) + "apk/icon/" + app.packageName + ".png");
        data.put("downloadUrl", base(request) + "apk/file?packageName=" + app.packageName + "&versionName=" + app.versionName);
        data.put("appFileMd5", md5(apk));
        data.put("appStatus", 0);
        data.put("appIntro", app.appIntro);
        data.put("appScore", app.appScore);
        data.put("appCateName", app.category == WORK ? "效率办公" : "影音娱乐");
        data.put("updateTime", app.updateTime);
        data.put("versionInfo", app.versionInfo);
        data.put("appAdmin", app.appAdmin);
        return StandInServer.Response.ok(data);
    }

    private synchronized StandInServer.Response apkFile(StandInServer.Request request) {
        App app = find(request.query.get("packageName"));
        String versionName = request.query.get("versionName");
        if (app == null || droppedFiles.contains(app.packageName) || !app.versionName.equals(versionName)) {
            return new StandInServer.Response(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        return StandInServer.Response.bytes(apkBytes(app.packageName, versionName), "application/vnd.android.package-archive");
    }

    private StandInServer.Response mainAppVersion(StandInServer.Request request) {
        int versionCode = Integer.parseInt(request.query.getOrDefault("versionCode", "0"));
        byte[] apk = apkBytes("cn.obvelio.xinandao", String.valueOf(MAIN_VERSION_CODE));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hasUpdate", versionCode < MAIN_VERSION_CODE);
        data.put("mustUpdate", false);
        data.put("version", "3.0.2");
        data.put("info", "修复已知问题");
        data.put("md5", md5(apk));
        data.put("appUrl", base(request) + "apk/main.apk");
        return StandInServer.Response.ok(data);
    }

    private synchronized StandInServer.Response allAppStrategy(StandInServer.Request request) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (App app : apps) {
            Map<String, Object> strategy = new LinkedHashMap<>();
            strategy.put("packageName", app.packageName);
            strategy.put("appStatus", 0);
            // Office apps are kept from screenshots and locked after a while; the others are not.
            strategy.put("screenShot", app.category != WORK);
            strategy.put("appLock", Map.of("enable", app.category == WORK, "lockTime", 5000));
            data.add(strategy);
        }
        return StandInServer.Response.ok(data);
    }

    private static Map<String, Object> category(int id, String name) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("id", id);
        category.put("cateName", name);
        return category;
    }

    /** A 48 px square in a colour of the app's own. */
    private static byte[] icon(App app) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = app.packageName.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The address the client reached this server at, e.g. http://127.0.0.1:8198/. */
    private static String base(StandInServer.Request request) {
        return "http://" + request.header("Host") + "/";
    }
}
