/*
 * Holds a list in a field so that Protostuff, which encodes objects by their fields, can write a
 * list as a message; ProtostuffUtils wraps and unwraps lists with it.
 */
package io.gitee.yanbinchen;

import java.io.Serializable;
import java.util.List;

/**
 * @className: CacheWrapper
 * @description: 缓存包装器，主要是为了解决Protostuff序列化集合问题
 */
public class CacheWrapper<T> implements Serializable {

    private List<T> data;

    public CacheWrapper() {
    }

    public CacheWrapper(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

}
