/*
 * Describes persistent notification messages by id 10090 to 10093, each with a title, body text
 * and a cancel flag read through isCanCancel. getStatus maps an id to its message and falls back
 * to DEFAULT, the protection-active message.
 */
package cn.obvelio.xinandao.enums;

/**
 * 通知栏消息类型枚举类
 */
public enum NotificationEnum {

    //主页的常驻通知栏消息
    DEFAULT(10090, "信安岛安全防护中", "点击前往", true),
    NO_LOGIN(10091, "信安岛未登录", "点击前往登录", true),
    APP_UPGRADE(10092, "发现可升级应用", "点击前往查看", true),
    UNBIND_DEVICE(10093, "设备已解除绑定", "点击前往登录", true);


    private final int value;
    private final String title;
    private final String description;
    /**
     * All four constants set this to true, so isCanCancel returns true for each of them.
     */
    private final boolean canCancel;

    NotificationEnum(int value, String title, String description, boolean canCancel) {
        this.value = value;
        this.title = title;
        this.description = description;
        this.canCancel = canCancel;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }


    public static NotificationEnum getStatus(int value) {
        for (NotificationEnum e : NotificationEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return DEFAULT;
    }

    public boolean isCanCancel() {
        return canCancel;
    }


}
