/* Stand-in for the EMM server's server test and account endpoints (sandbox/serverTest, work-profile/login,
 * register, sendCode, resetPassword, userInfo): it holds the registered users, the tokens it handed out
 * and the last verification code sent to each phone. Passwords arrive AES-encrypted by the app and are
 * kept and compared as opaque strings. */
package standin;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountEndpoints implements StandInServer.Endpoints {

    public static class User {
        public String username;
        public String phone;
        public String password;
        public String nickName;
        public int nickNameCheckStatus;
        public String unionId;
        public String openId;
        public String wxNickName;
        public String userProfilePhotoUrl;
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StandInServer server) {
        server.route("GET", "sandbox/serverTest", request -> StandInServer.Response.ok(null));
        server.route("POST", "work-profile/login", request -> {
            User user = user(text(request, "username"));
            if (user == null || !user.password.equals(text(request, "password"))) {
                return StandInServer.Response.fail(500, "用户名或密码错误");
            }
            return StandInServer.Response.ok(newToken(user));
        });
        server.route("POST", "work-profile/sendCode", request -> {
            String phone = text(request, "telephone");
            int codeType = request.json == null || request.json.get("codeType") == null
                    ? -1 : ((Number) request.json.get("codeType")).intValue();
            if (phone.isEmpty()) {
                return StandInServer.Response.fail(500, "手机号不能为空");
            } else if (codeType == 0 && user(phone) != null) {
                return StandInServer.Response.fail(500, "该手机号已注册");
            } else if (codeType == 1 && user(phone) == null) {
                return StandInServer.Response.fail(500, "该手机号未注册");
            }
            codes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
            return StandInServer.Response.ok(null);
        });
        server.route("POST", "work-profile/register", request -> {
            String phone = text(request, "telephone");
            if (!codeMatches(phone, text(request, "verifyCode"))) {
                return StandInServer.Response.fail(500, "验证码错误");
            } else if (user(phone) != null) {
                return StandInServer.Response.fail(500, "该手机号已注册");
            } else if (text(request, "username").isEmpty()) {
                return StandInServer.Response.fail(500, "用户名不能为空");
            }
            User user = new User();
            user.username = text(request, "username");
            user.phone = phone;
            user.password = text(request, "password");
            addUser(user);
            return StandInServer.Response.ok(null);
        });
        server.route("POST", "work-profile/resetPassword", request -> {
            String phone = text(request, "telephone");
            User user = user(phone);
            if (user == null) {
                return StandInServer.Response.fail(500, "该手机号未注册");
            } else if (!codeMatches(phone, text(request, "verifyCode"))) {
                return StandInServer.Response.fail(500, "验证码错误");
            }
            user.password = text(request, "password");
            return StandInServer.Response.ok(null);
        });
        server.route("GET", "work-profile/userInfo", request -> {
            User user = userByToken(request.header("Authorization"));
            if (user == null) {
                return StandInServer.Response.fail(401, "登录已过期，请重新登录");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("username", user.username);
            data.put("phone", user.phone);
            data.put("nickName", user.nickName);
            data.put("nickNameCheckStatus", user.nickNameCheckStatus);
            data.put("userProfilePhotoUrl", user.userProfilePhotoUrl);
            data.put("unionId", user.unionId);
            data.put("wxNickName", user.wxNickName);
            return StandInServer.Response.ok(data);
        });
    }

    /** The user with this username, or else with this phone number; null for none. */
    public User user(String username) {
        if (username == null) {
            return null;
        }
        User user = users.get(username);
        if (user == null) {
            user = users.values().stream().filter(u -> username.equals(u.phone)).findFirst().orElse(null);
        }
        return user;
    }

    /** The user a token (the raw Authorization header value) was handed to; null for none. */
    public User userByToken(String authorization) {
        String username = authorization == null ? null : tokens.get(authorization);
        return username == null ? null : users.get(username);
    }

    public void addUser(User user) {
        users.put(user.username, user);
    }

    /** Removes the user and the tokens handed to it. */
    public void removeUser(String username) {
        users.remove(username);
        tokens.values().removeIf(username::equals);
    }

    /** The last verification code sent to this phone, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.username);
        return token;
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    /** A field of the JSON body as text, "" when absent. */
    private static String text(StandInServer.Request request, String name) {
        Object value = request.json == null ? null : request.json.get(name);
        return value == null ? "" : String.valueOf(value);
    }
}
