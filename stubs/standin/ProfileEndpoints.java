/* Stand-in for the EMM server's crash and usage-log endpoints: POST sandbox/crashReport keeps each
 * report that carries a log (tests can make it refuse them with refuseCrashReports), and
 * GET work-profile/useLog records the log types it is sent. */
package standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProfileEndpoints implements StandInServer.Endpoints {

    private final List<Map<String, Object>> crashReports = new CopyOnWriteArrayList<>();
    private final List<Integer> logTypes = new CopyOnWriteArrayList<>();
    private volatile boolean refuseCrashReports;

    @Override
    public void register(StandInServer server) {
        server.route("POST", "sandbox/crashReport", request -> {
            if (refuseCrashReports) {
                return StandInServer.Response.fail(500, "服务繁忙，请稍后再试");
            }
            if (request.json == null || request.json.get("logInfo") == null
                    || String.valueOf(request.json.get("logInfo")).isEmpty()) {
                return StandInServer.Response.fail(400, "缺少日志内容");
            }
            crashReports.add(request.json);
            return StandInServer.Response.ok(null);
        });
        server.route("GET", "work-profile/useLog", request -> {
            String logType = request.query.get("logType");
            if (logType == null || logType.isEmpty()) {
                return StandInServer.Response.fail(400, "缺少日志类型");
            }
            logTypes.add(Integer.parseInt(logType));
            return StandInServer.Response.ok(null);
        });
    }

    /** The crash reports accepted so far, as the JSON objects they were sent as. */
    public List<Map<String, Object>> getCrashReports() {
        return crashReports;
    }

    /** The logType of each usage log received, in order. */
    public List<Integer> getLogTypes() {
        return logTypes;
    }

    /** While true, every crash report is answered with code 500 and not kept. */
    public void refuseCrashReports(boolean refuse) {
        this.refuseCrashReports = refuse;
    }
}
