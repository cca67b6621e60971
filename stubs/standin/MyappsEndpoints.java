/* Stand-in for the EMM server's per-app strategies: GET sandbox/getAllAppStrategy?osType=android answers
 * the strategies this server holds for that system (AllAppStrategyModel's "data" list, one object per
 * packageName); tests set them with setStrategy. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyappsEndpoints implements StandInServer.Endpoints {

    private final Map<String, Map<String, Object>> strategies = new LinkedHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.route("GET", "sandbox/getAllAppStrategy", request -> {
            if (!"android".equals(request.query.get("osType"))) {
                return StandInServer.Response.fail(400, "不支持的系统类型");
            }
            synchronized (strategies) {
                return StandInServer.Response.ok(new ArrayList<>(strategies.values()));
            }
        });
    }

    /** Holds the strategy for packageName (the AllAppStrategyModel.DataBean fields), replacing any before. */
    public void setStrategy(String packageName, Map<String, Object> strategy) {
        Map<String, Object> entry = new LinkedHashMap<>(strategy);
        entry.put("packageName", packageName);
        synchronized (strategies) {
            strategies.put(packageName, entry);
        }
    }

}
