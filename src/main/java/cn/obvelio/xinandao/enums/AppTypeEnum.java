/*
 * Maps app category codes to constants and descriptions. getStatus looks a category up by code and
 * returns DEFAULT when none matches.
 */
package cn.obvelio.xinandao.enums;

public enum AppTypeEnum {
    DEFAULT(0, "默认"),
    /**
     * Uses 9999 instead of 1, so code 1 matches no constant and getStatus(1) returns DEFAULT.
     * Declaration order does not affect lookup because the codes are unique.
     */
    RECOMMEND(9999, "热门推荐"),
    WORK(2, "效率办公"),
    MEDIA(3, "影音娱乐"),
    TOOLS(4, "实用工具"),
    COMMUNICATION(5, "社交通讯"),
    NEWS(6, "新闻阅读"),
    CAMERA(7, "拍摄美化"),
    NAVIGATION(8, "出行导航"),
    FINANCE(9, "金融理财"),
    SPORTS(10, "运动健康");

    private final int value;
    private final String description;

    AppTypeEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public static AppTypeEnum getStatus(int value) {
        for (AppTypeEnum e : AppTypeEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return DEFAULT;
    }
}
