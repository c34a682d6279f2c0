/*
 * In proxy mode, scans each initialized bean's public methods for the two cache annotations. It
 * records each annotation in CacheContextHolder under that method's metaId and wraps only beans
 * that have at least one such method in a proxy carrying SuperCacheInterceptor. Registering the
 * same metaId twice throws, as the tests expect, so method parameters go into MetaInfo alongside
 * the names.
 */
package io.gitee.yanbinchen;

import java.lang.reflect.Method;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * @className: SuperCacheBeanPostProcessor
 * @description: 动态代理方式，注册注解方法并为Bean创建代理
 */
public class SuperCacheBeanPostProcessor implements BeanPostProcessor {

    /**
     * Registers each annotated method under the metaId the interceptor builds from the wrapped
     * object at call time, then wraps the bean in a class-based proxy.
     */
    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        boolean annotated = false;
        for (Method method : bean.getClass().getMethods()) {
            SuperKey superKey = method.getAnnotation(SuperKey.class);
            DelSuperKey delSuperKey = method.getAnnotation(DelSuperKey.class);
            // getMethods also returns inherited public methods, so annotated methods declared on a
            // superclass are registered too.
            if (superKey == null && delSuperKey == null) {
                continue;
            }
            annotated = true;
            MetaInfo metaInfo = new MetaInfo(bean.getClass().getName(), method.getName(), method.getParameters(), superKey, delSuperKey);
            if (superKey != null) {
                // A method carrying both annotations, such as rename in the tests, is recorded in
                // both maps under one metaId.
                CacheContextHolder.put(metaInfo.getMetaId(), superKey);
            }
            if (delSuperKey != null) {
                CacheContextHolder.putDel(metaInfo.getMetaId(), delSuperKey);
            }
        }
        // Beans without annotations are returned unwrapped, so they pay no proxy cost.
        if (!annotated) {
            return bean;
        }
        ProxyFactory proxyFactory = new ProxyFactory(bean);
        // Class-based proxying subclasses the bean, so callers that inject the concrete type, as
        // the tests do with UserService, still receive the proxy.
        proxyFactory.setProxyTargetClass(true);
        proxyFactory.addAdvice(new SuperCacheInterceptor());
        return proxyFactory.getProxy();
    }
}
