/* Stand-in for the EMM server's pages opened from the about screen (ConstUtil's addresses): GET
 * agreement, privacy and the root (the website) answer the pages this server holds. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocksEndpoints implements StandInServer.Endpoints {

    private final Map<String, String> pages = new LinkedHashMap<>();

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
    }
}
