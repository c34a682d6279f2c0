/*
 * Test bean whose methods each bump one shared counter whenever their body runs. The tests use
 * that counter to tell a cache hit from a real call. Its methods cover a keyed entry, a list
 * stored under a fixed key, two same-named delete overloads, a method carrying both annotations
 * and an unannotated method. The Lombok classes supply the equals the tests compare with.
 */
package io.gitee.yanbinchen;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.LongStream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * @className: UserService
 * @description: 测试用的缓存Bean，统计方法体执行次数
 */
public class UserService {

    /**
     * Never reset, so tests must compare against a value read at their start.
     */
    private final AtomicInteger runs = new AtomicInteger();

    /**
     * How often any method body ran.
     */
    public int runs() {
        return runs.get();
    }

    /**
     * Id 0 finds no user.
     */
    @SuperKey(value = "user:", key = "#id", clzName = User.class)
    public User get(Long id) {
        runs.incrementAndGet();
        // Id 0 yields null, which lets the tests check that null results are never cached.
        return id == 0 ? null : new User(id, "user" + id, new Address("Paris"));
    }

    @SuperKey(value = "users:all", clzName = User.class, isArray = true)
    public List<User> list() {
        runs.incrementAndGet();
        // range(1, 50) excludes 50, giving ids 1 to 49, which is enough data to pass the 1024-byte
        // compression threshold.
        return LongStream.range(1, 50).mapToObj(id -> new User(id, "user" + id, new Address("Paris"))).toList();
    }

    @DelSuperKey(value = "user:", key = "#id")
    public void delete(Long id) {
        runs.incrementAndGet();
    }

    /**
     * An overload with the same parameter name; proxy mode must register both.
     */
    @DelSuperKey(value = "user:", key = "#id")
    public void delete(String id) {
        runs.incrementAndGet();
    }

    /**
     * "#id" reads only the first parameter, so the name does not affect the key: rename(4, ...)
     * clears and refills "user:4".
     */
    @DelSuperKey(value = "user:", key = "#id")
    @SuperKey(value = "user:", key = "#id", clzName = User.class)
    public User rename(Long id, String name) {
        runs.incrementAndGet();
        return new User(id, name, new Address("Paris"));
    }

    /**
     * Unannotated, so it runs on every call; addr is left null.
     */
    public User plain(Long id) {
        runs.incrementAndGet();
        return new User(id, "plain", null);
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class User {
        private Long id;
        private String name;
        private Address addr;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Address {
        private String city;
    }

    /**
     * A user's application: no scan, so the library comes in through its auto-configuration only.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(UserService.class)
    public static class App {
    }
}
