/*
 * Translation.toStringArray gives eight slots: missing fields are null, an empty field stays "",
 * and fields past the eighth are dropped.
 */
package info.evretix;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class TranslationTest {
    @Test
    public void splitsIntoEightFields() {
        assertArrayEquals(new String[] {"a", "b", null, null, null, null, null, null},
                          Translation.toStringArray("a\tb"));
        assertArrayEquals(new String[] {"1", "", "3", "4", "5", "6", "7", "8"},
                          Translation.toStringArray("1\t\t3\t4\t5\t6\t7\t8\t9\t10"));
    }
}
