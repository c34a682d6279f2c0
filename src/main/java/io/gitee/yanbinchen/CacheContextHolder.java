/*
 * Static registry that maps a method's meta id to its SuperKey or DelSuperKey annotation, and
 * holds the SuperCacheService that SuperCacheInterceptor uses. Each id can be registered once per
 * map. Lookups return null for unknown ids, which the interceptor treats as no caching. The
 * service must be set before any intercepted call, since the interceptor uses it without a null
 * check.
 */
package io.gitee.yanbinchen;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @className: CacheContextHolder
 * @description: 缓存增强上下文保持器
 */
public class CacheContextHolder {

    private static ConcurrentHashMap<String, SuperKey> META_INFO_MAP = new ConcurrentHashMap<>(64);

    private static ConcurrentHashMap<String, DelSuperKey> DEL_META_INFO_MAP = new ConcurrentHashMap<>(64);

    /**
     * Static and null until setSuperCacheService is called.
     */
    private static SuperCacheService superCacheService;

    public static SuperKey get(String name){
        return META_INFO_MAP.get(name);
    }

    public static DelSuperKey getDel(String name) {
        return DEL_META_INFO_MAP.get(name);
    }

    public static void put(String metaId, SuperKey superKey) {
        // A second registration of the same id throws instead of replacing the first, so overloads
        // must produce distinct ids, as MetaInfo's id rule provides.
        if (META_INFO_MAP.containsKey(metaId)) {
            throw new SuperCacheException(-1, "MetaId must not be duplicate【" + metaId+"】");
        }else {
            META_INFO_MAP.put(metaId,superKey);
        }
    }

    public static void putDel(String metaId, DelSuperKey delSuperKey) {
        if (DEL_META_INFO_MAP.containsKey(metaId)) {
            throw new SuperCacheException(-1, "MetaId must not be duplicate【" + metaId+"】");
        }else {
            DEL_META_INFO_MAP.put(metaId,delSuperKey);
        }
    }

    public static SuperCacheService getSuperCacheService() {
        return superCacheService;
    }

    public static void setSuperCacheService(SuperCacheService superCacheService) {
        CacheContextHolder.superCacheService = superCacheService;
    }
}
