/*
 * Lists the kinds of phone verification code, each with a numeric code and a label, and lets
 * getStatus map a code back to its constant.
 */
package cn.obvelio.xinandao.enums;

public enum PhoneCodeEnum {

    TYPE_REGISTER(0, "注册验证码"),
    TYPE_RESETPASSWORD(1, "重置密码验证码"),
    TYPE_REGISTER_WX(2, "更换手机验证码");

    private final int value;
    private final String description;

    PhoneCodeEnum(int value, String description) {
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
     * An unknown code such as 7 falls back to TYPE_REGISTER, so the result matches getStatus(0).
     */
    public static PhoneCodeEnum getStatus(int value) {
        for (PhoneCodeEnum pce : PhoneCodeEnum.values()) {
            if (pce.getValue() == value) {
                return pce;
            }
        }
        return PhoneCodeEnum.TYPE_REGISTER;
    }
}
