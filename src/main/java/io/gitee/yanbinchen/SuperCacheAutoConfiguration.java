package io.gitee.yanbinchen;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * @className: SuperCacheAutoConfiguration
 * @description: 自动配置，Redis模板、缓存服务及切面
 */
@AutoConfiguration(after = RedisAutoConfiguration.class)
@Import({SuperCacheAspect.class, DelSuperCacheAspect.class})
public class SuperCacheAutoConfiguration {

    /**
     * String keys and raw byte[] values on Spring Boot's connection factory.
     */
    @Bean
    public RedisTemplate<String, byte[]> superCacheTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, byte[]> template = new RedisTemplate<>();
        template.setConnectionFactory(redisConnectionFactory);
        template.setKeySerializer(RedisSerializer.string());
        template.setValueSerializer(RedisSerializer.byteArray());
        return template;
    }

    /**
     * Also handed to CacheContextHolder, where the interceptor finds it.
     */
    @Bean
    public SuperCacheService superCacheService() {
        SuperCacheService superCacheService = new SuperCacheService();
        CacheContextHolder.setSuperCacheService(superCacheService);
        return superCacheService;
    }
}
