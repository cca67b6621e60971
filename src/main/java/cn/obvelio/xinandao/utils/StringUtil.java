package cn.obvelio.xinandao.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 为 null 或只含空白时返回 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
