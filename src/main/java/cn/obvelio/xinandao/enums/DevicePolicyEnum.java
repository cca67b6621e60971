/*
 * Lists device-environment check results with codes 0 to 9, whose descriptions are user-facing
 * warning texts. getStatus maps a result code to its constant, or to DEFAULT when nothing matches.
 */
package cn.obvelio.xinandao.enums;

/**
 * 设备态势枚举
 */
public enum DevicePolicyEnum {
    DEFAULT(0, "默认"),
    DEVICE(1, "[警告] 设备终端异常，无法在当前设备终端运行。"),
    VERSION(2, "[警告] 系统版本异常，无法在当前系统版本运行。"),
    TRUST(3, "[警告] 未安装可信应用，无法在当前设备上运行。"),
    UN_TRUST(4, "[警告] 存在不可信应用，无法在当前设备上运行。"),
    SIMULATOR(5, "[警告] 设备存在风险，无法在模拟器环境运行。"),
    SIGN(6, "[警告] 假冒应用风险，应用非官方正版无法运行。"),
    ROOT(7, "[警告] 设备存在风险，无法在ROOT环境运行。"),
    PROXY(8, "[警告] 设备存在风险，无法在网络代理环境运行。"),
    /**
     * Unlike the environment warnings above it, this text has no warning prefix and asks the user
     * to log in again.
     */
    TOKEN_EXPIRED(9, "登录已过期，请重新登录");

    private final int value;
    private final String description;

    DevicePolicyEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }


    public static DevicePolicyEnum getStatus(int value) {
        for (DevicePolicyEnum e : DevicePolicyEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return DEFAULT;
    }
}
