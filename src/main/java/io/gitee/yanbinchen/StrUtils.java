package io.gitee.yanbinchen;

/**
 * @className: StrUtils
 * @description: 字符串工具类
 */
public class StrUtils {

    /**
     * False for null and for an empty string, true otherwise.
     */
    public static boolean isNotEmpty(Object obj) {
        return obj != null && !"".equals(obj);
    }
}
