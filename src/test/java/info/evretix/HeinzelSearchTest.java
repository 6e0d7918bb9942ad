/*
 * Checks HeinzelSearch.items, which trims and lower-cases the text before matching. Here * matches
 * any run, ? exactly one character, and text without wildcards only the whole word, so "hu" and
 * "b?k?" find nothing.
 */
package info.evretix;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HeinzelSearchTest {
    static final List WORDS = Arrays.asList("bok", "bokhylle", "bokstav", "hus", "husdyr", "huske", "hytte");

    static void assertFinds(String text, List items, String... expected) {
        assertEquals(text, Arrays.asList(expected), HeinzelSearch.items(text, items));
    }

    @Test
    public void matchesWordsAndWildcards() {
        assertFinds("hus", WORDS, "hus");
        assertFinds(" HUS ", WORDS, "hus");
        assertFinds("hus*", WORDS, "hus", "husdyr", "huske");
        assertFinds("h?s**", WORDS, "hus", "husdyr", "huske");
        assertFinds("b*e", WORDS, "bokhylle");
        assertFinds("*k?", WORDS, "huske");
        assertFinds("?ok", WORDS, "bok");
        assertFinds("hu", WORDS);
        assertFinds("b?k?", WORDS);
    }

    @Test
    public void stopsAtTheEndOfThePrefixAndNeverMatchesEmptyItems() {
        // "huske" after "xyz" is not found, so the scan ends at the first item past the matching
        // run, which relies on the list being sorted.
        assertFinds("hus*", Arrays.asList("hus", "husdyr", "xyz", "huske"), "hus", "husdyr");
        // Even "*" never matches an empty item.
        assertFinds("*", Arrays.asList("", "a"), "a");
    }
}
