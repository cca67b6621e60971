/* Stand-in for the EMM server's account changes (password, display name, log out, delete account, unbind
 * device), feedback and WeChat endpoints, over the users and tokens of AccountEndpoints. It also plays
 * the WeChat server behind app/wx/userInfo: the WeChat SDK stand-in's code "<openId>.<random>" is good
 * once and names the WeChat account, which this server makes on first sight. A WeChat account logs in
 * (loginForWx) once wxRegister or userBindWx has tied its unionId to a user. */
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import standin.AccountEndpoints.User;
import standin.StandInServer.Request;
import standin.StandInServer.Response;

public class AccountChangeEndpoints implements StandInServer.Endpoints {

    /** A WeChat account as the WeChat server tells it (the fields of WXUserInfoBean). */
    public static class WxAccount {
        public String openid;
        public String unionid;
        public String nickName;
        public String headimgurl = "";
    }

    /** Feedback received (the request bodies), logouts and unbound devices ("username/deviceSn"). */
    public final List<Map<String, Object>> feedbacks = new CopyOnWriteArrayList<>();
    public final List<String> logouts = new CopyOnWriteArrayList<>();
    public final List<String> unboundDevices = new CopyOnWriteArrayList<>();

    private final Map<String, WxAccount> wxAccounts = new ConcurrentHashMap<>();
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** unionId -> username of the user it is bound to. */
    private final Map<String, String> wxBindings = new ConcurrentHashMap<>();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("POST", "work-profile/modifyPassword", this::modifyPassword);
        server.route("POST", "app/user/updateNickName", this::updateNickName);
        server.route("POST", "sandbox/app/logout", this::logout);
        server.route("GET", "work-profile/deleteUser", this::deleteUser);
        server.route("POST", "sandbox/device/deleteDevice", this::deleteDevice);
        server.route("POST", "work-profile/feedback", this::feedback);
        server.route("GET", "app/wx/userInfo", this::wxUserInfo);
        server.route("POST", "work-profile/loginForWx", this::loginForWx);
        server.route("POST", "work-profile/wxRegister", this::wxRegister);
        server.route("POST", "work-profile/userBindWx", this::userBindWx);
        server.route("GET", "work-profile/getQRCode", this::qrCode);
    }

    /** The WeChat account with this openId, made on first sight. */
    public WxAccount wxAccount(String openId) {
        return wxAccounts.computeIfAbsent(openId, id -> {
            WxAccount account = new WxAccount();
            account.openid = id;
            account.unionid = "union_" + id;
            account.nickName = "微信用户" + Math.abs(id.hashCode() % 10000);
            return account;
        });
    }

    private AccountEndpoints accounts() {
        return server.area(AccountEndpoints.class);
    }

    private User loggedIn(Request request) {
        return accounts().userByToken(request.header("Authorization"));
    }

    private static String text(Request request, String name) {
        Object value = request.json == null ? null : request.json.get(name);
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static Response notLoggedIn() {
        return Response.fail(401, "登录已过期，请重新登录");
    }

    private Response modifyPassword(Request request) {
        User user = loggedIn(request);
        if (user == null) {
            return notLoggedIn();
        }
        if (!Objects.equals(user.password, text(request, "oldPassword"))) {
            return Response.fail(500, "原密码错误");
        }
        user.password = text(request, "newPassword");
        return Response.ok(null);
    }

    private Response updateNickName(Request request) {
        User user = loggedIn(request);
        if (user == null) {
            return notLoggedIn();
        }
        String nickName = text(request, "nickName");
        if (nickName.length() < 2 || nickName.length() > 12) {
            return Response.fail(500, "新名字长度要求为:2-12");
        }
        if (user.nickNameCheckStatus == 1) {
            return Response.fail(500, "新名字还在审核中，请稍后再试");
        }
        user.nickName = nickName;
        user.nickNameCheckStatus = 1;
        return Response.ok(null);
    }

    private Response logout(Request request) {
        String username = text(request, "username");
        if (accounts().user(username) == null || text(request, "deviceSn").isEmpty()) {
            return Response.fail(500, "用户或设备不存在");
        }
        logouts.add(username + "/" + text(request, "deviceSn"));
        return Response.ok(null);
    }

    private Response deleteUser(Request request) {
        User user = loggedIn(request);
        if (user == null) {
            return notLoggedIn();
        }
        accounts().removeUser(user.username);
        return Response.ok(null);
    }

    private Response deleteDevice(Request request) {
        String username = text(request, "username");
        if (accounts().user(username) == null || text(request, "deviceSn").isEmpty()) {
            return Response.fail(500, "用户或设备不存在");
        }
        unboundDevices.add(username + "/" + text(request, "deviceSn"));
        return Response.ok(null);
    }

    private Response feedback(Request request) {
        if (text(request, "content").isEmpty()) {
            return Response.fail(500, "反馈内容不能为空");
        }
        String contact = text(request, "telephone");
        if (!contact.matches("1\\d{10}") && !contact.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Response.fail(500, "联系方式须为手机号或邮箱");
        }
        feedbacks.add(request.json);
        return Response.ok(null);
    }

    private Response wxUserInfo(Request request) {
        String code = request.query.getOrDefault("code", "");
        int dot = code.lastIndexOf('.');
        if (dot <= 0 || !usedCodes.add(code)) {
            return Response.fail(500, "code无效或已使用");
        }
        return Response.ok(wxAccount(code.substring(0, dot)));
    }

    /** The user the unionId is bound to, or null. */
    private User boundUser(String unionId) {
        String username = wxBindings.get(unionId);
        User user = username == null ? null : accounts().user(username);
        return user != null && unionId.equals(user.unionId) ? user : null;
    }

    /** The WeChat fields of a request, when they name a WeChat account this server gave out. */
    private WxAccount wxAccountOf(Request request) {
        WxAccount account = wxAccounts.get(text(request, "openId"));
        return account != null && account.unionid.equals(text(request, "unionId")) ? account : null;
    }

    private void bindWx(User user, Request request) {
        user.openId = text(request, "openId");
        user.unionId = text(request, "unionId");
        user.wxNickName = text(request, "wxNickName");
        user.userProfilePhotoUrl = text(request, "userProfilePhotoUrl");
        wxBindings.put(user.unionId, user.username);
    }

    private Response loginForWx(Request request) {
        if (wxAccountOf(request) == null) {
            return Response.fail(500, "微信用户无效");
        }
        User user = boundUser(text(request, "unionId"));
        if (user == null) {
            return Response.fail(201, "该微信尚未绑定账号，请先绑定手机号");
        }
        return Response.ok(accounts().newToken(user));
    }

    private Response wxRegister(Request request) {
        String telephone = text(request, "telephone");
        if (wxAccountOf(request) == null) {
            return Response.fail(500, "微信用户无效");
        }
        if (telephone.isEmpty() || !text(request, "verifyCode").equals(accounts().lastCode(telephone))) {
            return Response.fail(500, "验证码错误");
        }
        if (boundUser(text(request, "unionId")) != null) {
            return Response.fail(500, "该微信已绑定账号");
        }
        User user = accounts().user(telephone);
        if (user == null) {
            user = new User();
            user.username = telephone;
            user.phone = telephone;
            user.nickName = text(request, "wxNickName");
            accounts().addUser(user);
        }
        bindWx(user, request);
        return Response.ok(null);
    }

    private Response userBindWx(Request request) {
        User user = loggedIn(request);
        if (user == null) {
            return notLoggedIn();
        }
        if (wxAccountOf(request) == null) {
            return Response.fail(500, "微信用户无效");
        }
        User bound = boundUser(text(request, "unionId"));
        if (bound != null && bound != user) {
            return Response.fail(500, "该微信已绑定其他账号");
        }
        bindWx(user, request);
        return Response.ok(null);
    }

    /** A PNG of the QR code of "content", for a logged-in user. */
    private Response qrCode(Request request) throws Exception {
        String content = request.query.getOrDefault("content", "");
        if (loggedIn(request) == null || content.isEmpty()) {
            return new Response(401, "text/plain", "not logged in or no content".getBytes(StandardCharsets.UTF_8));
        }
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Response.bytes(png.toByteArray(), "image/png");
    }
}
