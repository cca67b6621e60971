package cn.obvelio.xinandao.model;

/**
 * The common response frame {code, msg}; the models with data and the @Table rows extend it.
 */
public class BaseModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
