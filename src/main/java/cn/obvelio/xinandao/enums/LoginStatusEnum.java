/*
 * Holds login state codes 0 to 2 with descriptions. getStatus scans values(), which clones the
 * constant array on each call, and returns DEFAULT when no code matches, for example for 3.
 */
package cn.obvelio.xinandao.enums;

/**
 * 登录状态枚举类
 */
public enum LoginStatusEnum {
    DEFAULT(0, "默认"),
    LOGIN_SUCCESS(1, "登录成功"),
    LOGIN_OUT(2, "退出登录");

    private final int value;
    private final String description;


    LoginStatusEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }


    public static LoginStatusEnum getStatus(int value) {
        for (LoginStatusEnum e : LoginStatusEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return DEFAULT;
    }
}
