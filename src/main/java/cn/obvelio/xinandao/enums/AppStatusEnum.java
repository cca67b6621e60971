/*
 * Pairs the app's login and binding state codes 0 to 2 with descriptions, and getStatus reverses
 * the mapping by scanning every constant.
 */
package cn.obvelio.xinandao.enums;

/**
 * 应用状态枚举
 */
public enum AppStatusEnum {
    NOT_LOGIN(0, "未登录"),
    LOGIN_SUCCESS(1, "已登录"),
    UNBIND_DEVICE(2, "已解绑");

    private final int value;
    private final String description;


    AppStatusEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }


    public static AppStatusEnum getStatus(int value) {
        for (AppStatusEnum e : AppStatusEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        // Any code other than 0, 1 or 2 is treated as not logged in; for example, getStatus(5)
        // returns NOT_LOGIN.
        return NOT_LOGIN;
    }
}
