/*
 * Spring AOP around advice for methods annotated with SuperKey. It returns the cached value when
 * one is present; otherwise it calls the method and stores a non-empty result. Running at order 2
 * lets DelSuperCacheAspect's deletion happen first on methods that carry both annotations.
 */
package io.gitee.yanbinchen;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * @className: SuperCacheAspect
 * @description: 缓存切面类
 */

@Aspect
@Component
@Order(2)
public class SuperCacheAspect extends AbstractSuperCache {

    @Autowired
    SuperCacheService superCacheService;

    /**
     * Declared with JoinPoint but cast to ProceedingJoinPoint below, which is the type Spring
     * passes to around advice.
     */
    @Around(value = "@annotation(io.gitee.yanbinchen.SuperKey)")
    public Object around(JoinPoint joinPoint) throws Throwable {
        //获取注解方法
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        //获取注解实例
        SuperKey superKey = method.getAnnotation(SuperKey.class);
        //生成缓存key
        String key = getCacheKey(superKey, method, joinPoint.getArgs());
        //只要存在缓存，就从缓存中取出并返回
        Object value = superCacheService.getCache(key, superKey.clzName(), superKey);
        // A null or empty cached value counts as a miss, so the real method runs and its result is
        // written again.
        if (StrUtils.isNotEmpty(value)) {
            return value;
        }
        //调用真实方法
        Object res = ((ProceedingJoinPoint) joinPoint).proceed();
        //结果不为空则存入缓存
        if (StrUtils.isNotEmpty(res)) {
            // Results that StrUtils treats as empty are never cached, so such calls reach the
            // method every time.
            superCacheService.setCache(key, res, superKey);
        }
        //最后返回结果
        return res;
    }

}
