/*
 * Tests the two helpers the cache relies on. A nested object must come back equal after
 * serializing. Only byte arrays longer than 1024 bytes may be compressed.
 */
package io.gitee.yanbinchen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import io.gitee.yanbinchen.UserService.Address;
import io.gitee.yanbinchen.UserService.User;
import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on: serialization and compression.
 */
class CacheRulesTest {

    @Test
    void nestedObjectSurvivesRoundTrip() {
        User user = new User(7L, "bob", new Address("Paris"));
        // Equality comes from Lombok's @Data, so the nested Address must survive the round trip as
        // well.
        assertEquals(user, ProtostuffUtils.deserializer(ProtostuffUtils.serializer(user), User.class));
    }

    @Test
    void onlyPayloadsOver1024BytesAreCompressed() {
        byte[] small = new byte[1024];
        byte[] large = new byte[1025];
        Arrays.fill(large, (byte) 'a');
        // assertSame requires that exactly 1024 bytes be returned as the same array, not a copy.
        assertSame(small, BizUtils.zip(small));
        byte[] zipped = BizUtils.zip(large);
        assertArrayEquals(new byte[]{0x1f, (byte) 0x8b}, Arrays.copyOf(zipped, 2));
        // unzip must also accept input that zip left uncompressed and return it unchanged.
        assertArrayEquals(small, BizUtils.unzip(BizUtils.zip(small)));
        assertArrayEquals(large, BizUtils.unzip(zipped));
    }
}
