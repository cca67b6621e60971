/*
 * A plain Serializable holder for a WeChat user's openid, unionid, nickname and avatar URL.
 * WXEntryActivity fills it from the user info request and passes it to the next screen as an
 * Intent extra. Fields are read and written through its getters and setters.
 */
package cn.obvelio.xinandao.wxapi;

import java.io.Serializable;

/**
 * The WeChat user of a login or bind (app/wx/userInfo; also passed as the "wxUser" extra).
 */
public class WXUserInfoBean implements Serializable {
    private String openid;
    private String unionid;
    private String nickName;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
