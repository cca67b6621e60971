/*
 * Tracks an app task's lifecycle as codes: 0 to 5 cover download, install and uninstall, and 6 to
 * 9 cover upgrading. getStatus maps a code back to its constant.
 */
package cn.obvelio.xinandao.enums;

/**
 * 下载任务状态枚举类
 */
public enum DownloadStatusEnum {
    DEFAULT(0, "未开始"),
    DOWNLOADING(1, "下载中"),
    DOWNLOAD_SUCCESS(2, "下载成功"),
    DOWNLOAD_FAILED(3, "下载失败"),
    INSTALL_SUCCESS(4, "安装成功"),
    UNINSTALL_SUCCESS(5, "卸载成功"),

    UPGRADE_DEFAULT(6, "准备升级"),
    UPGRADEING(7, "升级中"),
    UPGRADE_SUCCESS(8, "升级成功"),
    UPGRADE_FAILED(9, "升级失败");

    private final int value;
    private final String description;


    DownloadStatusEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }


    public static DownloadStatusEnum getStatus(int value) {
        for (DownloadStatusEnum e : DownloadStatusEnum.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        // An unknown code becomes DEFAULT, which reads as not started; for example, getStatus(10)
        // returns DEFAULT.
        return DEFAULT;
    }
}
