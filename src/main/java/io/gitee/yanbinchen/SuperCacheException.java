/*
 * Unchecked error that carries a numeric code alongside its message; the tests expect it on
 * duplicate registration.
 */
package io.gitee.yanbinchen;

/**
 * @className: SuperCacheException
 * @description: 缓存异常
 */
public class SuperCacheException extends RuntimeException {

    private final int code;

    public SuperCacheException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
