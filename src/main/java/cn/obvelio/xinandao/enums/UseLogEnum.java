/*
 * Usage-log events, each a numeric code with a label. getStatus maps a code back to its event.
 */
package cn.obvelio.xinandao.enums;

public enum UseLogEnum {
    DEFAULT(0, "默认"),
    LOG_1(1, "同意隐私政策协议"),
    LOG_2(2, "开始创建安全岛"),
    LOG_3(3, "创建安全岛成功"),
    LOG_4(4, "进入安全岛首页"),
    LOG_5(5, "用户去安全市场下载"),
    LOG_6(6, "拒绝授权读取应用列表"),
    LOG_7(7, "用户登录成功"),
    LOG_8(8, "用户注册成功"),
    LOG_99(99, "拒绝隐私政策协议"),
    ;

    private final int value;
    private final String description;

    UseLogEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The scan matches the stored value, not the position, so getStatus(99) finds LOG_99 and
     * getStatus(9) falls back to DEFAULT.
     */
    public static UseLogEnum getStatus(int value) {
        for (UseLogEnum ule : UseLogEnum.values()) {
            if (ule.getValue() == value) {
                return ule;
            }
        }
        return UseLogEnum.DEFAULT;
    }
}
