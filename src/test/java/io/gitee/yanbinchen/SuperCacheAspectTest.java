/*
 * Runs the four cache behaviours against a live Redis through the auto-configured template. Each
 * test reads userService.runs() before acting, because the counter and the Spring context are
 * shared across tests and are never reset. A cache hit shows up as an unchanged count. Subclasses
 * rerun every test here in another mode.
 */
package io.gitee.yanbinchen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import io.gitee.yanbinchen.UserService.User;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * The four jobs against a real Redis, through the aspects (the default mode).
 */
@SpringBootTest(classes = UserService.App.class)
class SuperCacheAspectTest {

    @Autowired
    UserService userService;

    @Autowired
    RedisTemplate<String, byte[]> superCacheTemplate;

    @BeforeEach
    void clearRedis() {
        // The pattern "user*" matches both the "user:<id>" entries and "users:all", so each test
        // starts with no cached data.
        superCacheTemplate.delete(superCacheTemplate.keys("user*"));
    }

    @Test
    void cachedGetRunsOncePerIdAndSkipsNull() {
        int runs = userService.runs();
        User first = userService.get(1L);
        assertEquals(first, userService.get(1L));
        assertEquals("Paris", userService.get(1L).getAddr().getCity());
        assertTrue(superCacheTemplate.hasKey("user:1"));
        // Three get(1) calls but only one body run: the later two were answered from the cache.
        assertEquals(runs + 1, userService.runs());
        userService.get(2L);
        assertEquals(runs + 2, userService.runs());
        assertNull(userService.get(0L));
        assertNull(userService.get(0L));
        assertFalse(superCacheTemplate.hasKey("user:0"));
        // get(0) returns null, which is never stored, so each call runs: 1 for id 1, 1 for id 2
        // and 2 for id 0 gives runs + 4.
        assertEquals(runs + 4, userService.runs());
    }

    @Test
    void cachedListIsCompressedAndReadBack() {
        int runs = userService.runs();
        List<User> users = userService.list();
        byte[] stored = superCacheTemplate.opsForValue().get("users:all");
        // The 49-user list serializes to more than 1024 bytes, so the test expects the stored
        // value to start with the compression marker bytes.
        assertArrayEquals(new byte[]{0x1f, (byte) 0x8b}, Arrays.copyOf(stored, 2));
        assertEquals(users, userService.list());
        assertEquals(runs + 1, userService.runs());
    }

    @Test
    void deleteRemovesEntrySoGetRunsAgain() {
        userService.get(3L);
        userService.delete(3L);
        assertFalse(superCacheTemplate.hasKey("user:3"));
        // The baseline is taken after delete, because delete's own body also increments the
        // counter.
        int runs = userService.runs();
        userService.get(3L);
        assertEquals(runs + 1, userService.runs());
        // The String overload resolves "#id" to "3" and so targets the same key, "user:3".
        userService.delete("3");
        assertFalse(superCacheTemplate.hasKey("user:3"));
    }

    @Test
    void bothAnnotationsDeleteAndRebuild() {
        userService.get(4L);
        User renamed = userService.rename(4L, "renamed");
        assertEquals("renamed", renamed.getName());
        int runs = userService.runs();
        assertEquals(renamed, userService.get(4L));
        // rename removed user:4 and then stored the renamed user under it, so get(4) is a cache
        // hit and the count stays the same.
        assertEquals(runs, userService.runs());
    }
}
