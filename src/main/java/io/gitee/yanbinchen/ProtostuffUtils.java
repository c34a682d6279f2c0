/*
 * Converts objects and lists to Protostuff bytes and back, using runtime schemas derived from
 * class fields. Lists go through CacheWrapper, so the list methods must be used as a pair: bytes
 * from serializer are read with deserializer, and bytes from serializeList with deserializeList.
 * Serialization errors become SuperCacheException, while deserialization errors come straight from
 * Protostuff.
 */
package io.gitee.yanbinchen;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtostuffIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import java.util.List;

/**
 * @className: ProtostuffUtils
 * @description: Protostuff序列化工具类
 */
public class ProtostuffUtils {

    /**
     * 序列化
     */
    public static <T> byte[] serializer(T obj) {
        LinkedBuffer buffer = LinkedBuffer.allocate(LinkedBuffer.DEFAULT_BUFFER_SIZE);
        try {
            @SuppressWarnings("unchecked")
            Schema<T> schema = (Schema<T>) RuntimeSchema.getSchema(obj.getClass());
            return ProtostuffIOUtil.toByteArray(obj, schema, buffer);
        } catch (Exception e) {
            throw new SuperCacheException(-1, "Serialization failed");
        } finally {
            // Resets the buffer that this call allocated; each call uses its own buffer.
            buffer.clear();
        }
    }

    /**
     * 反序列化
     */
    public static <T> T deserializer(byte[] data, Class<T> clz) {
        Schema<T> schema = RuntimeSchema.getSchema(clz);
        // newMessage creates an empty instance, and mergeFrom then fills its fields from data.
        T obj = schema.newMessage();
        ProtostuffIOUtil.mergeFrom(data, obj, schema);
        return obj;
    }

    /**
     * 序列化集合
     */
    public static <T> byte[] serializeList(List<T> objList, Class<T> clazz) {
        CacheWrapper<T> wrapper = new CacheWrapper<>(objList);
        // createFrom builds a fresh CacheWrapper schema on every call rather than taking one from
        // RuntimeSchema's per-class cache.
        RuntimeSchema<CacheWrapper<T>> schema = (RuntimeSchema<CacheWrapper<T>>) RuntimeSchema.createFrom(wrapper.getClass());
        LinkedBuffer buffer = LinkedBuffer.allocate(LinkedBuffer.DEFAULT_BUFFER_SIZE);
        try {
            return ProtostuffIOUtil.toByteArray(wrapper, schema, buffer);
        } catch (Exception e) {
            throw new SuperCacheException(-1, "Serialization failed");
        } finally {
            buffer.clear();
        }
    }

    /**
     * 反序列化集合
     */
    public static <T> List<T> deserializeList(byte[] data, Class<T> clazz) {
        RuntimeSchema<CacheWrapper<T>> schema = (RuntimeSchema<CacheWrapper<T>>) RuntimeSchema.createFrom(new CacheWrapper<T>().getClass());
        CacheWrapper<T> wrapper = schema.newMessage();
        ProtostuffIOUtil.mergeFrom(data, wrapper, schema);
        // Only the list is returned; the wrapper is discarded.
        return wrapper.getData();
    }

}
