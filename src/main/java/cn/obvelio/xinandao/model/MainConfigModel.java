/*
 * Carries a set of emm-prefixed settings through plain accessors with no checks: lock type and
 * password, app status, user details and a white list. Unlike the table models beside it, this
 * class has no table annotation. The int codes and the list are kept exactly as given, including
 * null.
 */
package cn.obvelio.xinandao.model;

import java.util.List;

public class MainConfigModel extends BaseModel {

    /**
     * Lock type and app status are bare ints with no range check, and a new object holds 0 for
     * both.
     */
    private int emmAppLockType;
    private String emmAppLockPassword;
    private int emmAppStatus;
    private String emmDeptName;
    private String emmRealName;
    private String emmUserName;
    private String emmUserPhone;
    /**
     * This field has no access modifier, so code in the same package can read or replace the list
     * without going through the accessors.
     */
    List<String> emmWhiteList;

    public void setEmmWhiteList(List<String> emmWhiteList) {
        this.emmWhiteList = emmWhiteList;
    }

    public List<String> getEmmWhiteList() {
        return emmWhiteList;
    }

    public int getEmmAppLockType() {
        return emmAppLockType;
    }

    public String getEmmAppLockPassword() {
        return emmAppLockPassword;
    }

    public int getEmmAppStatus() {
        return emmAppStatus;
    }

    public String getEmmDeptName() {
        return emmDeptName;
    }

    public String getEmmRealName() {
        return emmRealName;
    }

    public String getEmmUserName() {
        return emmUserName;
    }

    public String getEmmUserPhone() {
        return emmUserPhone;
    }

    public void setEmmUserPhone(String emmUserPhone) {
        this.emmUserPhone = emmUserPhone;
    }

    public void setEmmUserName(String emmUserName) {
        this.emmUserName = emmUserName;
    }

    public void setEmmRealName(String emmRealName) {
        this.emmRealName = emmRealName;
    }

    public void setEmmDeptName(String emmDeptName) {
        this.emmDeptName = emmDeptName;
    }

    public void setEmmAppLockType(int emmAppLockType) {
        this.emmAppLockType = emmAppLockType;
    }

    public void setEmmAppLockPassword(String emmAppLockPassword) {
        this.emmAppLockPassword = emmAppLockPassword;
    }

    public void setEmmAppStatus(int emmAppStatus) {
        this.emmAppStatus = emmAppStatus;
    }
}
