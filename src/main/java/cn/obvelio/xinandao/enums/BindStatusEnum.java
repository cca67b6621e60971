/*
 * Classifies how a login relates to the bound device with codes 0 to 3, and getStatus converts a
 * code back to its constant by a linear scan of values().
 */
package cn.obvelio.xinandao.enums;

/**
 * App绑定设备枚举
 */
public enum BindStatusEnum {
    DEFAULT(0, "默认"),
    FIRST_LOGIN(1, "首次登录"),
    ORIGINAL_LOGIN(2, "原设备登录"),
    NEW_LOGIN(3, "新设备登录");


    private final int value;
    private final String description;


    BindStatusEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }


    public static BindStatusEnum getStatus(int value) {
        for (BindStatusEnum e : BindStatusEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        // Codes outside 0 to 3 resolve to DEFAULT, the same result as an explicit 0.
        return DEFAULT;
    }
}
