/*
 * Defines the permission prompt dialogs as enum constants. Each holds a numeric code, a title, an
 * explanation, two button labels and a cancel flag. getStatus turns a code back into a constant by
 * scanning values() in declaration order. Any code it does not find falls back to DEFAULT.
 */
package cn.obvelio.xinandao.enums;

public enum PermissionEnum {
    DEFAULT(0, "信安岛想访问你的XXXX", "为了你能够正常使用信安岛的XXXX功能，我们需要获取你的XXXX权限。", "我知道了", "不用了，谢谢",false),
    QRCODE(1, "信安岛想访问你的相机", "为了你能够正常使用信安岛的二维码扫描功能，我们需要获取你的相机权限。", "我知道了", "不用了，谢谢",false),
    /**
     * This constant and every later one share code 1 with QRCODE, so getStatus(1) always stops at
     * QRCODE and never returns any of them.
     */
    ANDROID_ID(1, "信安岛想读取你的设备状态", "为了信安岛基础服务与功能的正常运行，我们需要获取你的设备状态。", "我知道了", "不用了，谢谢",false),
    PHONE(1, "信安岛想访问你的设备状态", "为了你能够正常使用信安岛提供的基础服务与相关功能，我们需要获取你的设备状态权限。", "我知道了", "不用了，谢谢",false),
    SDCARD(1, "信安岛想访问你的外部存储", "为了你能够正常使用信安岛的下载、安装应用功能，我们需要获取你的外部存储权限。", "我知道了", "不用了，谢谢",false),
    PHOTO(1, "信安岛想访问你的相册", "为了你能够正常使用信安岛的反馈照片上传功能，我们需要获取你的外部存储权限。", "我知道了", "不用了，谢谢",false),
    PASSWORD(1, "是否前往设定安全密码？", "设定安全密码可提供更高的安全防护，每次解锁设备运行信安岛内APP时需使用密码解锁。", "前往设定", "不用了，谢谢",false),
    PACKAGE_LIST(1, "信安岛需使用读取已安装应用的权限", "为让您完整体验到信安岛的安全空间、监测预警功能，需使用您设备的读取已安装应用列表的权限，数据仅在本机环境上使用。", "我知道了", "不用了，谢谢",false),
    ;

    private int value;
    private String title;
    private String description;
    private String button;
    private String button2;
    /**
     * Every constant shown passes false, and the field is final, so no setter can change it.
     */
    private final boolean canCancel;    // 是否可被取消

    PermissionEnum(int value, String title, String description, String button,String button2,boolean canCancel ) {
        this.value = value;
        this.title = title;
        this.description = description;
        this.button = button;
        this.button2 = button2;
        this.canCancel = canCancel;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each constant is a single instance, so a setter changes that constant everywhere in the
     * process: after QRCODE.setTitle(x), every reader of QRCODE sees x.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getButton2() {
        return button2;
    }

    public void setButton2(String button2) {
        this.button2 = button2;
    }

    public String getDescription() {
        return description;
    }

    public String getButton() {
        return button;
    }

    /**
     * Examples: getStatus(0) gives DEFAULT, getStatus(1) gives QRCODE, and getStatus(5) finds no
     * match and gives DEFAULT.
     */
    public static PermissionEnum getStatus(int value) {
        for (PermissionEnum pe : PermissionEnum.values()) {
            if (pe.getValue() == value) {
                return pe;
            }
        }
        return PermissionEnum.DEFAULT;
    }

    public boolean isCanCancel() {
        return canCancel;
    }
}
