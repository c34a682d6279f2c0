/*
 * Stores and reads cache entries in Redis through a RedisTemplate of byte arrays. Values are
 * serialized with Protostuff, as lists via CacheWrapper when isArray is set, then GZIP-compressed
 * when larger than 1 KB; reads reverse these steps. Writes and reads of one key must see the same
 * isArray and clzName, or the bytes are decoded with the wrong schema.
 */
package io.gitee.yanbinchen;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * @className: SuperCacheService
 * @description: 缓存服务类
 */
public class SuperCacheService {

    @Autowired
    RedisTemplate<String, byte[]> superCacheTemplate;

    /**
     *  添加指定类型的缓存
     */
    public void setCache(String key, Object obj, SuperKey superKey) {
        // set is called without a timeout in both branches, so entries have no expiry and last
        // until unlinked or evicted by Redis.
        if (superKey.isArray()) {
            byte[] bytes = ProtostuffUtils.serializeList((List) obj, (Class) superKey.clzName());
            bytes = BizUtils.zip(bytes);
            superCacheTemplate.opsForValue().set(key, bytes);
        } else {
            byte[] bytes = ProtostuffUtils.serializer(obj);
            bytes = BizUtils.zip(bytes);
            superCacheTemplate.opsForValue().set(key, bytes);
        }

    }

    /**
     * 获取指定类型的缓存
     */
    public <T> T getCache(String key, Class<T> clz, SuperKey superKey) {
        byte[] bytes = superCacheTemplate.opsForValue().get(key);
        // A missing key (null) or a zero-length value returns null, which callers treat as a miss.
        if (bytes != null && bytes.length != 0) {
            bytes = BizUtils.unzip(bytes);
            if (superKey.isArray()) {
                return (T) ProtostuffUtils.deserializeList(bytes, clz);
            } else {
                return ProtostuffUtils.deserializer(bytes, clz);
            }
        } else {
            return null;
        }
    }

    /**
     * 删除key
     */
    public void unlink(String key) {
        // Redis UNLINK removes the key and frees its memory in the background; a key that does not
        // exist is ignored.
        superCacheTemplate.unlink(key);
    }

}
