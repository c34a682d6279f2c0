/*
 * Inherits every aspect-mode test and runs them again with annotation-cache.mode=proxy. The
 * changed property gives this class its own Spring context, wired through the bean post-processor
 * instead of the aspects.
 */
package io.gitee.yanbinchen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.test.context.TestPropertySource;

/**
 * The four jobs again (inherited), now through the dynamic proxy; plus the branch without
 * annotations and the duplicate registration.
 */
@TestPropertySource(properties = "annotation-cache.mode=proxy")
class SuperCacheInterceptorTest extends SuperCacheAspectTest {

    @Test
    void methodWithoutAnnotationRunsUntouchedThroughInterceptor() {
        // Checks that the bean really is a proxy whose advice is the interceptor, so a pass here
        // cannot come from aspects.
        assertInstanceOf(SuperCacheInterceptor.class, ((Advised) userService).getAdvisors()[0].getAdvice());
        int runs = userService.runs();
        userService.plain(5L);
        userService.plain(5L);
        // plain carries no annotation, so both calls run and nothing is stored.
        assertEquals(runs + 2, userService.runs());
        assertFalse(superCacheTemplate.hasKey("user:5"));
    }

    @Test
    void duplicateMetaIdFails() throws Exception {
        Method get = UserService.class.getMethod("get", Long.class);
        MetaInfo metaInfo = new MetaInfo(UserService.class.getName(), "get", get.getParameters(), get.getAnnotation(SuperKey.class), null);
        // The post-processor already registered get's metaId when the context started, so
        // registering it again must throw.
        assertThrows(SuperCacheException.class, () -> CacheContextHolder.put(metaInfo.getMetaId(), metaInfo.getSuperKey()));
    }
}
