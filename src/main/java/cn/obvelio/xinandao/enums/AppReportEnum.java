/*
 * Defines the codes 10101 to 10105 for reported app events, each with a description, and lets
 * getStatus recover a constant from a code.
 */
package cn.obvelio.xinandao.enums;

/**
 * APP上报事件枚举
 */
public enum AppReportEnum {
    EMM_ACTION_APP_START(10101, "APP访问上报"),
    EMM_ACTION_FILE_SHARE(10102, "APP文件分享上报"),
    EMM_ACTION_FILE_OPERATION(10103, "APP文件操作上报"),
    EMM_ACTION_SCREENSHOT(10104, "APP截屏操作上报"),
    EMM_ACTION_COPY(10105, "APP复制操作上报");


    private final int value;
    private final String description;


    AppReportEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }


    public static AppReportEnum getStatus(int value) {
        for (AppReportEnum e : AppReportEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        // Unknown codes fall back to the app-access event rather than to a neutral value, so
        // getStatus(0) yields EMM_ACTION_APP_START.
        return EMM_ACTION_APP_START;
    }
}
