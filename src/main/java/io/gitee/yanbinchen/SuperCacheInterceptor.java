/*
 * MethodInterceptor that applies the aspects' cache rules to proxied calls. It finds annotations
 * in CacheContextHolder by a meta id rebuilt from the target's runtime class name, the method name
 * and the parameter types and names. With both annotations it first unlinks the delete key, then
 * serves from cache or calls through and caches. A delete-only method unlinks and proceeds, a
 * cache-only method reads through, and any other call passes straight on. A lookup matches only if
 * the registered id was built the same way.
 */
package io.gitee.yanbinchen;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * @className: SuperCacheInterceptor
 * @description: 动态代理方式缓存拦截器
 */
public class SuperCacheInterceptor implements MethodInterceptor {

    /**
     * 核心逻辑，拦截方法
     */
    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        //获取目标类名
        String name = invocation.getThis().getClass().getName();
        //获取方法
        Method method = invocation.getMethod();
        //获取方法参数
        Object[] args = invocation.getArguments();
        //元注解
        MetaInfo metaInfo = new MetaInfo(name, method.getName(), method.getParameters(), null, null);
        //获取普通注解
        SuperKey superKey = CacheContextHolder.get(metaInfo.getMetaId());
        //获取删除注解
        DelSuperKey delSuperKey = CacheContextHolder.getDel(metaInfo.getMetaId());
        //同时存在，删除缓存，并且重新构建，和同时有注解方式一致
        if (delSuperKey != null && superKey != null) {
            //先删除缓存
            String delKey = getCacheKey(delSuperKey, method, args);
            // Unlinking before the lookup means that when both keys are equal, the following
            // getCache misses and the method is re-run and re-cached. When the keys differ, one
            // entry is deleted and the other may still be served.
            CacheContextHolder.getSuperCacheService().unlink(delKey);
            //再构建缓存，缓存存在则返回缓存
            String key = getCacheKey(superKey, method, args);
            Object value = CacheContextHolder.getSuperCacheService().getCache(key, superKey.clzName(), superKey);
            // Null or empty cached values fall through to the real call.
            if (StrUtils.isNotEmpty(value)) {
                return value;
            }
            //缓存不存在，调用真实方法
            Object res = invocation.proceed();
            //结果不为空则存入缓存
            if (StrUtils.isNotEmpty(res)) {
                // Only results that StrUtils sees as non-empty are written; otherwise the key
                // stays absent.
                CacheContextHolder.getSuperCacheService().setCache(key, res, superKey);
            }
            //最后返回结果
            return res;
        } else if (delSuperKey != null) {
            //删除缓存，不做其他操作
            String delKey = getCacheKey(delSuperKey, method, args);
            // Deletes before the call, so the entry is removed even if the method throws; the
            // method's result is not cached.
            CacheContextHolder.getSuperCacheService().unlink(delKey);
            //直接调用真实方法，且不缓存
            return invocation.proceed();
        } else if (superKey != null) {
            //只存在缓存注解，缓存存在则返回缓存，缓存不存在则构建缓存
            String key = getCacheKey(superKey, method, args);
            // Same read-through path as the both-annotations branch, without the deletion.
            Object value = CacheContextHolder.getSuperCacheService().getCache(key, superKey.clzName(), superKey);
            if (StrUtils.isNotEmpty(value)) {
                return value;
            }
            //缓存不存在
            Object res = invocation.proceed();
            //结果不为空则存入缓存
            if (StrUtils.isNotEmpty(res)) {
                CacheContextHolder.getSuperCacheService().setCache(key, res, superKey);
            }
            //最后返回结果
            return res;
        } else {
            //没有配置注解，直接调用真实方法
            return invocation.proceed();
        }
    }

    /**
     * Same rule as AbstractSuperCache: the value prefix plus the SpEL result of key when key is
     * set, otherwise the prefix alone. An annotation therefore yields the same Redis key whether a
     * call goes through this interceptor or through the aspects.
     */
    public String getCacheKey(SuperKey superKey, Method method, Object[] args) {
        if (StrUtils.isNotEmpty(superKey.key())) {
            return superKey.value() + SpelUtils.getKeyByExpression(method, args, superKey.key());
        } else {
            return superKey.value();
        }
    }

    /**
     * Delete keys follow the same rule, so a DelSuperKey with the same value and key as a SuperKey
     * removes that SuperKey's entry.
     */
    public String getCacheKey(DelSuperKey delSuperKey, Method method, Object[] args) {
        if (StrUtils.isNotEmpty(delSuperKey.key())) {
            return delSuperKey.value() + SpelUtils.getKeyByExpression(method, args, delSuperKey.key());
        } else {
            return delSuperKey.value();
        }
    }


}
