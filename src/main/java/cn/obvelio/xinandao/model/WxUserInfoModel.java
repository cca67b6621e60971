/*
 * Wraps one WXUserInfoBean in its data field, which is returned and replaced as is.
 */
package cn.obvelio.xinandao.model;

import cn.obvelio.xinandao.wxapi.WXUserInfoBean;

public class WxUserInfoModel extends BaseModel {

    private WXUserInfoBean data;

    public WXUserInfoBean getData() {
        return data;
    }

    public void setData(WXUserInfoBean data) {
        this.data = data;
    }

}
