/*
 * Enumerates business event codes, DEFAULT aside in the range 1001 to 1042, grouped by the
 * comments into lock password, navigation, download and install, login, WeChat and workspace
 * events. Each constant holds a code and a description, and getStatus maps a received code back to
 * its constant. No two constants share a code, which keeps the lookup unambiguous, so a new event
 * needs a code that no constant uses yet.
 */
package cn.obvelio.xinandao.enums;

/**
 * App业务枚举
 */
public enum BusTypeEnum {
    DEFAULT(0, "默认"),

    /*****页面逻辑控制相关业务功能*****/
    //密码设置及重置
    FIRST_SET_PWD(1001, "设置应用锁密码"),
    RE_SET_PWD(1002, "重新设置应用锁密码"),
    FIRST_SET_PWD_FAIL(1003, "设置应用锁密码失败"),
    RE_SET_PWD_FAIL(1004, "重新设置应用锁密码失败"),

    //密码验证
    CHECK_PWD_DEFAULT(1005, "验证锁密码(默认)"),
    CHECK_PWD_SUCCESS(1006, "验证锁密码成功"),
    CHECK_PWD_FAIL(1007, "验证锁密码失败"),
    CHECK_PWD_SET(1008, "验证锁密码(设置)"),
    CHECK_PWD_SET_SUCCESS(1009, "验证锁密码(设置)成功"),
    CHECK_PWD_SET_FAIL(1010, "验证锁密码(设置)失败"),
    //滚动回主页
    HOME_SCROLL_TOP(1011, "重新选择标签，主页滚动到顶部"),
    //用户信息相关
    USER_CHANGE_NAME(1012, "用户改变姓名"),
    USER_GOTO_FIND(1013, "用户前往发现页"),
    //业务应用相关
    DOWNLOAD_APK_ING(1014, "正在下载应用"),
    DOWNLOAD_APK_SUCCESS(1015, "下载应用成功"),
    DOWNLOAD_APK_FAILED(1016, "下载应用失败"),
    UNINSTALL_APK_SUCCESS(1017, "卸载应用成功"),
    INSTALL_APK_SUCCESS(1018, "安装应用成功"),

    UPGRADE_APK_ING(1019, "正在下载升级包"),
    UPGRADE_APK_SUCCESS(1020, "下载升级包成功"),
    UPGRADE_APK_FAILED(1021, "下载升级包失败"),
    //登录相关
    LOGIN_SUCCESS(1022, "登录成功"),
    LOGIN_OUT(1023, "注销登录"),
    //应用升级
    UPGRADE_APK_CHECK(1024, "检查本地APP是否存在更新"),
    TOKEN_EXPIRED(1025, "Token过期"),
    ALL_EXIT(1026, "完全退出"),
    DEVICE_UNBIND(1027, "设备解绑"),
    APP_NOT_ENABLE(1028, "应用已下架"),
    CHECK_MAIN_APP_LOCK(1029,"验证锁密码(主应用)"),
    USER_GOTO_OPTION(1030, "用户前往安全管理"),
    PERMISSION_GO_TO_SWITCH(1031, "用户改变权限切换状态"),
    /**
     * Carries the same description as UNINSTALL_APK_SUCCESS but has code 1032, so the two are
     * separate events to anything that switches on the constant or its code.
     */
    UNINSTALL_APK_SUCCESS2(1032, "卸载应用成功"),
    USER_BIND_WX_SUCCESS(1033, "绑定微信用户信息成功"),
    WX_SHARE_SUCCESS(1034, "微信分享成功"),

    //异常情况
    USER_BIND_WX_FAILED(1037, "绑定微信用户信息失败"),
    WX_SHARE_FAILED(1038, "微信分享失败"),
    WX_AUTH_DENIED(1039, "微信用户拒绝授权"),
    WX_SUER_CANCEL(1040, "微信用户取消操作"),

    SHELTER_SERVICE_DONE(1041, "个人空间通道已经开启"),

    OPEN_WORK_PROFILE(1042, "打开工作空间")
    ;
    private final int value;
    private final String description;


    BusTypeEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }


    public static BusTypeEnum getStatus(int value) {
        for (BusTypeEnum e : BusTypeEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return DEFAULT;
    }
}
