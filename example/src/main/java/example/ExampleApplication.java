/*
 * Spring Boot program that, at startup, calls a Redis-cached bean in a fixed order and then exits.
 * The printed "ran the method" lines show which calls reached the method bodies and which skipped
 * them.
 */
package example;

import java.util.List;

import io.gitee.yanbinchen.DelSuperKey;
import io.gitee.yanbinchen.SuperKey;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Service;

/**
 * Caches a bean's methods in Redis and prints where each result came from.
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        // run returns only after every CommandLineRunner has finished, so closing the context
        // right away ends the program once the demo output is printed.
        SpringApplication.run(ExampleApplication.class, args).close();
    }

    @Bean
    CommandLineRunner runner(Users users) {
        return args -> {
            // Clears any entry for id 7 left in Redis by an earlier run, so the first get(7) below
            // executes its body.
            users.evict(7L);
            System.out.println("get(7): " + users.get(7L));
            System.out.println("get(7) again: " + users.get(7L));
            System.out.println("all(): " + users.all());
            System.out.println("all() again: " + users.all());
            users.evict(7L);
            System.out.println("get(7) after evict: " + users.get(7L));
        };
    }

    @Service
    public static class Users {

        /**
         * Prefix "example:user:" plus "#id" stores get(7) under "example:user:7", the same key the
         * evict below builds.
         */
        @SuperKey(value = "example:user:", key = "#id", clzName = User.class)
        public User get(Long id) {
            System.out.println("  get(" + id + ") ran the method");
            return new User(id, "user" + id);
        }

        /**
         * With no key expression, "example:users" is the whole key.
         */
        @SuperKey(value = "example:users", clzName = User.class, isArray = true)
        public List<User> all() {
            System.out.println("  all() ran the method");
            return List.of(new User(1L, "ann"), new User(2L, "bob"));
        }

        /**
         * The body is empty; removing "example:user:<id>" comes from the annotation alone.
         */
        @DelSuperKey(value = "example:user:", key = "#id")
        public void evict(Long id) {
        }
    }

    public static class User {
        public Long id;
        public String name;

        public User(Long id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return "User{id=" + id + ", name=" + name + "}";
        }
    }
}
