/* Stand-in for the EMM server's pages and version answer used by the about screen: GET agreement,
 * privacy and the root (the website) answer the pages this server holds; GET
 * work-profile/mainAppVersion?versionCode=n compares n with the latest version held (tests change it
 * with setLatestVersion). */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocksEndpoints implements StandInServer.Endpoints {

    private final Map<String, String> pages = new LinkedHashMap<>();
    private volatile int latestVersionCode = 301;
    private volatile String latestVersion = "3.0.1";

    public LocksEndpoints() {
        pages.put("", "<html><body><h1>信安岛</h1><p>移动安全，智能守护</p></body></html>");
        pages.put("agreement", "<html><body><h1>服务协议</h1><p>使用信安岛即表示您同意本协议。</p></body></html>");
        pages.put("privacy", "<html><body><h1>隐私政策</h1><p>信安岛仅在您授权后读取应用列表。</p></body></html>");
    }

    @Override
    public void register(StandInServer server) {
        for (String path : pages.keySet()) {
            server.route("GET", path, request -> StandInServer.Response.bytes(
                    pages.get(path).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        }
        server.route("GET", "work-profile/mainAppVersion", request -> {
            int versionCode = Integer.parseInt(request.query.getOrDefault("versionCode", "0"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hasUpdate", latestVersionCode > versionCode);
            data.put("mustUpdate", false);
            data.put("version", latestVersion);
            data.put("appUrl", latestVersionCode > versionCode ? "apk/xinandao-" + latestVersion + ".apk" : null);
            data.put("info", latestVersionCode > versionCode ? "新版本 " + latestVersion : "");
            return StandInServer.Response.ok(data);
        });
    }

    public void setLatestVersion(int versionCode, String version) {
        latestVersionCode = versionCode;
        latestVersion = version;
    }
}
