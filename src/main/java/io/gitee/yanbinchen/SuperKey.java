package io.gitee.yanbinchen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @className: SuperKey
 * @description: 缓存注解，方法结果存入Redis
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SuperKey {

    /**
     * Key prefix, or the whole key when key is empty.
     */
    String value();

    /**
     * SpEL over the method's parameters, e.g. "#id".
     */
    String key() default "";

    /**
     * Type the stored bytes are read back into; for lists the element type.
     */
    Class<?> clzName();

    /**
     * The method returns a List.
     */
    boolean isArray() default false;
}
