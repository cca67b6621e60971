/* Stand-in for the EMM server's online texts: GET work-profile/onlineMessage answers the message
 * (OnlineMessageModel's "data") this server holds; tests change it with setMessage. */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnlineEndpoints implements StandInServer.Endpoints {

    private volatile Map<String, Object> message = new LinkedHashMap<>();

    public OnlineEndpoints() {
        message.put("wxShare", "邀请你使用信安岛，守护手机安全");
        message.put("fragmentTitle1", "安全");
        message.put("fragmentTitle2", "我的");
        message.put("fragmentTitle3", "发现");
        message.put("fragmentTitle4", "设置");
        message.put("findTitle", "发现");
        message.put("optionTitle", "选项");
        message.put("setTitle", "设置");
        message.put("mainTitle", "信安岛");
        message.put("mainTag1", "安全检测");
        message.put("mainTag2", "应用检测");
        message.put("mainTag2Tips1", "检测已安装的应用");
        message.put("mainTag2Tips2", "发现风险应用及时提醒");
        message.put("mainTag3", "网络检测");
        message.put("mainTag3Tips1", "检测当前连接的网络");
        message.put("mainTag3Tips2", "发现不安全的网络及时提醒");
        message.put("findTips", "发现更多安全应用");
        message.put("mainTips", "点击开始检测手机安全");
        message.put("permissionTitle", "权限申请");
        message.put("permissionMessage", "为了检测手机安全，需要获取以下权限");
        message.put("permissionYesButton", "同意");
        message.put("permissionNoButton", "拒绝");
        message.put("permissionFailTip", "授权失败，部分功能无法使用");
    }

    @Override
    public void register(StandInServer server) {
        server.route("GET", "work-profile/onlineMessage", request -> StandInServer.Response.ok(message));
    }

    public Map<String, Object> getMessage() {
        return message;
    }

    public void setMessage(Map<String, Object> message) {
        this.message = new LinkedHashMap<>(message);
    }
}
