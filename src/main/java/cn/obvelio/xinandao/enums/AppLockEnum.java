/*
 * Names the app-lock input kind as a code from 0 to 2 with a description. getStatus maps a code
 * back to its constant and returns DEFAULT for any other code, such as 3 or a negative number.
 */
package cn.obvelio.xinandao.enums;

public enum AppLockEnum {
    DEFAULT(0, "默认"),
    GESTURE(1, "图案"),
    NUMBER(2, "数字");

    private final int value;
    private final String description;

    AppLockEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public static AppLockEnum getStatus(int value) {
        for (AppLockEnum e : AppLockEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return DEFAULT;
    }
}
