/*
 * Builds cache keys for the two aspects. A key is the annotation's value prefix, plus the SpEL
 * result of its key expression evaluated against the call's arguments when that expression is set.
 */
package io.gitee.yanbinchen;

import java.lang.reflect.Method;

/**
 * @className: AbstractSuperCache
 * @description: 抽象缓存切面类
 */
public class AbstractSuperCache {

    public String getCacheKey(SuperKey superKey, Method method, Object[] args) {
        // Example: value "user:" with key "#id" and id 7 gives "user:7". Otherwise the prefix
        // alone is the key, so all calls of the method share one entry.
        if (StrUtils.isNotEmpty(superKey.key())) {
            return superKey.value() + SpelUtils.getKeyByExpression(method, args, superKey.key());
        } else {
            return superKey.value();
        }
    }

    /**
     * Same rule for DelSuperKey, so a delete annotation whose value and key match a SuperKey
     * removes the entry that SuperKey built.
     */
    public String getCacheKey(DelSuperKey delSuperKey, Method method, Object[] args) {
        if (StrUtils.isNotEmpty(delSuperKey.key())) {
            return delSuperKey.value() + SpelUtils.getKeyByExpression(method, args, delSuperKey.key());
        } else {
            return delSuperKey.value();
        }
    }
}
