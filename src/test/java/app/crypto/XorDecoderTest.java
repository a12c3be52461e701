/*
 * Checks XorDecoder.decodeXor against bytes the test encodes itself, and that an empty input with
 * an empty key decodes to an empty string.
 */
package app.crypto;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class XorDecoderTest {

    @Test
    public void decodesWithTheFirstKeyByteAndAnEmptyKeyDecodesNothing() {
        byte[] encoded = "key".getBytes(StandardCharsets.UTF_8);
        // Every byte of "key" is encoded with 0x5A alone, so a decode back to "key" with the key
        // {0x5A, 0x11} shows that only the first key byte is applied.
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] ^= 0x5A;
        }
        assertEquals("key", XorDecoder.decodeXor(encoded, new byte[]{0x5A, 0x11}));
        assertEquals("", XorDecoder.decodeXor(new byte[]{}, new byte[]{}));
    }
}
