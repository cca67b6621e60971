/* Stand-in for the risk-analysis server behind net/BDNetService (the six bank/ lookups of one app)
 * and for the EMM server's device posture report (POST sandbox/devicePolicyReport). The lookups answer
 * from what they are sent (package, version, app name, permissions) and a small table of known apps
 * this server holds: a known app gets its stores, signature, notices and findings; an app it does not
 * know gets no signature or privacy record (code 404) and nothing published; a lookup without its
 * package, version or app name is refused (HTTP 400). Reports are recorded in the order they came. */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RiskEndpoints implements StandInServer.Endpoints {

    /** What the server knows of one app. */
    public static class KnownApp {
        final String appName;
        /** the newest version released in the stores; newer versions are not released */
        final String releasedVersion;
        final String releasedOn;
        final List<String> stores;
        final String signer;
        /** notices naming the app: {content, notifyOrg, notifyTime, version} ("" for every version) */
        final List<String[]> notices;
        final boolean privacyViolation;
        /** how many permissions apps of its category may ask for */
        final int availableNum;
        final String illegalContent;

        public KnownApp(String appName, String releasedVersion, String releasedOn, List<String> stores, String signer,
                        List<String[]> notices, boolean privacyViolation, int availableNum, String illegalContent) {
            this.appName = appName;
            this.releasedVersion = releasedVersion;
            this.releasedOn = releasedOn;
            this.stores = stores;
            this.signer = signer;
            this.notices = notices;
            this.privacyViolation = privacyViolation;
            this.availableNum = availableNum;
            this.illegalContent = illegalContent;
        }
    }

    /** Requested over available permissions above this is not compliant. */
    static final double RISK_PERCENT = 0.6;

    private final Map<String, KnownApp> known = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<>());

    public RiskEndpoints() {
        known.put("com.tencent.mm", new KnownApp("微信", "8.0.50", "2024-06-12",
                List.of("华为应用市场", "小米应用商店", "应用宝"), "Tencent", List.of(), false, 40, null));
        known.put("com.eg.android.AlipayGphone", new KnownApp("支付宝", "10.6.0", "2024-05-30",
                List.of("华为应用市场", "应用宝"), "Alipay", List.of(), false, 30, null));
        known.put("com.example.quickloan", new KnownApp("极速贷", "2.1.0", "2023-11-02",
                List.of("应用宝"), "QuickLoan", List.<String[]>of(
                        new String[]{"违规收集个人信息", "工业和信息化部", "2024-03-15", ""},
                        new String[]{"强制索取通讯录权限", "国家计算机病毒应急处理中心", "2024-01-20", "2.1.0"}),
                true, 12, "涉嫌违规网络借贷"));
    }

    public void put(String packageName, KnownApp app) {
        known.put(packageName, app);
    }

    /** The posture reports received, oldest first: the JSON sent, plus "authorization". */
    public List<Map<String, Object>> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public void register(StandInServer server) {
        server.route("GET", "bank/getAppDeployData", request -> {
            String version = request.query.get("version");
            if (missing(request.query.get("packageName")) || missing(version)) {
                return refused("packageName and version are required");
            }
            KnownApp app = known.get(request.query.get("packageName"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String store : app == null ? List.<String>of() : app.stores) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("store", store);
                row.put("updateStatus", compareVersions(version, app.releasedVersion) <= 0 ? 1 : 0);
                row.put("updateOn", app.releasedOn);
                rows.add(row);
            }
            return StandInServer.Response.ok(rows);
        });
        server.route("GET", "bank/getAppSignData", request -> {
            String packageName = request.query.get("packageName");
            if (missing(packageName) || missing(request.query.get("version"))) {
                return refused("packageName and version are required");
            }
            KnownApp app = known.get(packageName);
            if (app == null) {
                return StandInServer.Response.fail(404, "未找到该应用的签名信息");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String store : app.stores) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("store", store);
                row.put("signMd5", md5(packageName + ":" + app.signer));
                rows.add(row);
            }
            return StandInServer.Response.ok(rows);
        });
        server.route("GET", "bank/getAppNotifyData", request -> {
            String appName = request.query.get("appName");
            String version = request.query.get("version");
            if (missing(appName) || missing(version)) {
                return refused("appName and version are required");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (KnownApp app : new ArrayList<>(known.values())) {
                if (!app.appName.equals(appName)) {
                    continue;
                }
                for (String[] notice : app.notices) {
                    if (notice[3].isEmpty() || notice[3].equals(version)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("content", notice[0]);
                        row.put("notifyOrg", notice[1]);
                        row.put("notifyTime", notice[2]);
                        rows.add(row);
                    }
                }
            }
            return StandInServer.Response.ok(rows);
        });
        server.route("GET", "bank/getAppPrivacyData", request -> {
            if (missing(request.query.get("packageName")) || missing(request.query.get("version"))) {
                return refused("packageName and version are required");
            }
            KnownApp app = known.get(request.query.get("packageName"));
            if (app == null) {
                return StandInServer.Response.fail(404, "未收录该应用的个人信息检测结果");
            }
            return StandInServer.Response.ok(app.privacyViolation);
        });
        server.route("POST", "bank/getAppPermissionData", request -> {
            Object packageName = request.json == null ? null : request.json.get("packageName");
            if (!(packageName instanceof String) || missing((String) packageName)) {
                return refused("packageName is required");
            }
            Object permissions = request.json.get("permissions");
            KnownApp app = known.get(packageName);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("requestNum", permissions instanceof List ? ((List<?>) permissions).size() : 0);
            data.put("availableNum", app == null ? 0 : app.availableNum);
            data.put("riskPercent", RISK_PERCENT);
            return StandInServer.Response.ok(data);
        });
        server.route("GET", "bank/getAppIllegalData", request -> {
            if (missing(request.query.get("packageName")) || missing(request.query.get("appName"))) {
                return refused("packageName and appName are required");
            }
            KnownApp app = known.get(request.query.get("packageName"));
            Map<String, Object> data = null;
            if (app != null && app.illegalContent != null) {
                data = new LinkedHashMap<>();
                data.put("content", app.illegalContent);
            }
            return StandInServer.Response.ok(data);
        });
        server.route("POST", "sandbox/devicePolicyReport", request -> {
            if (request.json == null) {
                return refused("a JSON body is required");
            }
            Map<String, Object> report = new LinkedHashMap<>(request.json);
            report.put("authorization", request.header("Authorization"));
            reports.add(report);
            // the verdict: the DevicePolicyEnum value of the first risk found (0 when none)
            int verdict = Boolean.TRUE.equals(report.get("isRoot")) ? 7
                    : Boolean.TRUE.equals(report.get("isSimulator")) ? 5
                    : Boolean.TRUE.equals(report.get("isProxy")) ? 8 : 0;
            return StandInServer.Response.ok(verdict);
        });
    }

    private static boolean missing(String value) {
        return value == null || value.isEmpty();
    }

    private static StandInServer.Response refused(String message) {
        return new StandInServer.Response(400, "text/plain", message.getBytes(StandardCharsets.UTF_8));
    }

    /** Compares dotted versions number by number ("2.10" is newer than "2.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
