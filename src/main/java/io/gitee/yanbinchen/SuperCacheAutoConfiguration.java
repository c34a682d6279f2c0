/*
 * Builds the Redis template and cache service once Spring Boot's Redis auto-configuration has
 * supplied a connection factory. It then turns on one of two ways to apply the annotations, chosen
 * by annotation-cache.mode: "aspect", or an absent property, imports the two aspects, while
 * "proxy" registers a bean post-processor. Any other value matches neither condition, so the
 * annotations then have no effect.
 */
package io.gitee.yanbinchen;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * @className: SuperCacheAutoConfiguration
 * @description: 自动配置，Redis模板、缓存服务，及切面或动态代理（annotation-cache.mode）
 */
@AutoConfiguration(after = RedisAutoConfiguration.class)
public class SuperCacheAutoConfiguration {

    /**
     * String keys and raw byte[] values on Spring Boot's connection factory.
     */
    @Bean
    public RedisTemplate<String, byte[]> superCacheTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, byte[]> template = new RedisTemplate<>();
        template.setConnectionFactory(redisConnectionFactory);
        // String keys keep entries readable and make pattern lookups such as keys("user*") in the
        // tests work.
        template.setKeySerializer(RedisSerializer.string());
        // Values pass through as raw bytes, because the tests expect the stored bytes to already
        // be serialized and, when large, compressed.
        template.setValueSerializer(RedisSerializer.byteArray());
        return template;
    }

    /**
     * Also handed to CacheContextHolder, where the interceptor finds it.
     */
    @Bean
    public SuperCacheService superCacheService() {
        SuperCacheService superCacheService = new SuperCacheService();
        // SuperCacheInterceptor instances are created with new rather than as beans, so they
        // cannot be injected and reach the service through this static holder instead.
        CacheContextHolder.setSuperCacheService(superCacheService);
        return superCacheService;
    }

    /**
     * Default mode: the aspects apply the annotations.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnProperty(name = "annotation-cache.mode", havingValue = "aspect", matchIfMissing = true)
    @Import({SuperCacheAspect.class, DelSuperCacheAspect.class})
    static class AspectMode {
    }

    /**
     * annotation-cache.mode=proxy: no aspects; annotated beans are wrapped with SuperCacheInterceptor.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnProperty(name = "annotation-cache.mode", havingValue = "proxy")
    static class ProxyMode {

        /**
         * Declared static so Spring can create the post-processor early without instantiating the
         * enclosing configuration.
         */
        @Bean
        static BeanPostProcessor superCacheBeanPostProcessor() {
            return new SuperCacheBeanPostProcessor();
        }
    }
}
