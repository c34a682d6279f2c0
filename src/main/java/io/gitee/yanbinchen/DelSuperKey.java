package io.gitee.yanbinchen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @className: DelSuperKey
 * @description: 删除缓存注解，方法执行前删除Redis中的缓存
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DelSuperKey {

    /**
     * Key prefix, or the whole key when key is empty.
     */
    String value();

    /**
     * SpEL over the method's parameters, e.g. "#id".
     */
    String key() default "";
}
