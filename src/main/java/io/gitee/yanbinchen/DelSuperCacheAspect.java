/*
 * Spring AOP aspect that runs before any method annotated with DelSuperKey. It builds that
 * annotation's key from the call's arguments and unlinks it through SuperCacheService. @Order(1)
 * puts it ahead of SuperCacheAspect (order 2). A method carrying both annotations therefore loses
 * its entry before the caching advice looks it up.
 */
package io.gitee.yanbinchen;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * @className: DelSuperCacheAspect
 * @description: 缓存切面类
 */

@Aspect
@Component
@Order(1)
public class DelSuperCacheAspect extends AbstractSuperCache {

    @Autowired
    SuperCacheService superCacheService;

    /**
     * Deletion happens before the call, so the key is gone even if the method then throws.
     */
    @Before(value = "@annotation(io.gitee.yanbinchen.DelSuperKey)")
    public void before(JoinPoint joinPoint) throws Throwable {
        //获取注解方法
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        //获取注解实例
        DelSuperKey delSuperKey = method.getAnnotation(DelSuperKey.class);
        //解析注解，获取key
        String key = getCacheKey(delSuperKey, method, joinPoint.getArgs());
        //删除缓存
        superCacheService.unlink(key);
    }

}
