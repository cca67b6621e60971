/*
 * Maps integer click-event codes 0 to 30 to named constants, each carrying a display description.
 * getStatus turns a stored or received code back into a constant by scanning values(), and falls
 * back to DEFAULT for any code no constant declares.
 */
package cn.obvelio.xinandao.enums;

/**
 * APP事件点击枚举类
 */
public enum AppClickEnum {
    DEFAULT(0,"默认"),
    ICON(1,"图标"),
    TXT(2,"文本"),
    OPEN(3,"打开"),
    UPDATA(4,"更新"),
    INSTALL(5,"安装"),
    MORE_OPTION(6,"更多选项"),
    MORE_HISTORY(7,"更多最近使用"),
    MORE_FAVORITE(8,"更多我的收藏"),
    MORE_H5WEB(9,"更多小程序"),
    FOLD_HISTORY(10,"收起最近使用"),
    FOLD_FAVORITE(11,"收起我的收藏"),
    FOLD_H5WEB(12,"收起小程序"),

    MORE_OPTION_FAVORITE(13,"收藏"),
    MORE_OPTION_FAVORITE_CANCEL(14,"取消收藏"),
    MORE_OPTION_SHARE(15,"分享"),
    MORE_OPTION_UNINSTALL(16,"卸载"),
    GET(17,"获取"),
    DOWNLOAD(18,"下载"),
    /**
     * Shares its description with UPDATA at 4 but has its own code, so the two stay distinct when
     * looked up by value.
     */
    UPGRADE(19,"更新"),
    MORE_OPTION_HIDE_ICON(20,"隐藏图标"),
    MORE_OPTION_HIDE_ICON_CANCEL(21,"取消隐藏"),
    MORE_OPTION_FREEZE(22,"冻结应用"),
    MORE_OPTION_FREEZE_CANCEL(23,"取消冻结"),
    MORE_SAFE_OPTION(24,"更多安全选项"),
    FOLD_SAFE_OPTION(25,"收起安全选项"),
    MORE_SYSTEM_APP_OPTION(26,"更多系统应用"),
    FOLD_SYSTEM_APP_OPTION(27,"收起系统应用"),
    FLUSH_APP_LIST(28,"刷新应用商店"),

    //长按事件统一用29
    ICON_LONG_CLICK(29,"图标长按"),
    GO_TO_PERMISSION(30,"前往授权");

    private final int value;
    private final String description;
    AppClickEnum(int value, String description) {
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
     * Linear search by code. For example, getStatus(17) returns GET, while getStatus(31) or
     * getStatus(-1) finds no match and returns DEFAULT, so a caller cannot tell an unknown code
     * from a real 0.
     */
    public static AppClickEnum getStatus(int value) {
        for (AppClickEnum e : AppClickEnum.values()) {
            if (e.getValue()==value) {
                return e;
            }
        }
        return DEFAULT;
    }
}
