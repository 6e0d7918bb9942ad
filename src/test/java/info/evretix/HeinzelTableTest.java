/*
 * Loads small dictionary files through HeinzelTable, which reads them on its own thread, and
 * checks which rows it keeps, how it rewrites them and which keys find them.
 */
package info.evretix;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class HeinzelTableTest {

    static HeinzelTable load(String lines) throws Exception {
        HeinzelTable table = new HeinzelTable(EvretixTest.dictionary("table.txt", lines).toURI().toURL());
        // Waits until the table's reading thread has finished.
        table.join();
        return table;
    }

    @Test
    public void keepsEightFieldsAndIndexesWordsAndTerms() throws Exception {
        // Twelve input fields become eight. "a[b]c" loses its bracket text, "[wnote]" keeps its
        // text without the brackets, and fields 3 and 7 ("x1; x2", "w1") are kept only as keys,
        // split at ";". Anything past the tenth field is dropped. Keys are lower-cased, and "note"
        // is not a key.
        HeinzelTable table = load("a[b]c\tm\tx1; x2\tnote\tWort\tn\tw1\t[wnote]\tsubst\t7\textra\tmore\n");
        String row = "abc\tm\tnote\tWort\tn\twnote\tsubst\t7";
        for (String key : new String[] {"abc", "x1", "x2", "wort", "w1"}) {
            assertEquals(key, Collections.singletonList(row), table.searchTranslations(key));
        }
        assertEquals(Collections.emptyList(), table.searchTranslations("note"));
        assertEquals(Arrays.asList("x1", "x2"), table.searchItems("x"));
    }

    @Test
    public void readsIso88591AndSkipsLinesWithoutBothWords() throws Exception {
        // Lines lacking either the first or the fifth word are skipped, and trailing empty fields
        // are not kept. The ISO-8859-1 bytes decode to ø and ß, and keys match regardless of case.
        HeinzelTable table = load("solo\tm\t\t\t\tf\n\t\t\t\tnur\nkort\t\t\t\tkurz\ns\u00f8t\t\t\t\ts\u00fc\u00df\n");
        assertEquals(Collections.emptyList(), table.searchTranslations("solo"));
        assertEquals(Collections.emptyList(), table.searchTranslations("nur"));
        assertEquals(Collections.singletonList("kort\t\t\tkurz"), table.searchTranslations("KURZ"));
        assertEquals(Collections.singletonList("s\u00f8t\t\t\ts\u00fc\u00df"), table.searchTranslations("s\u00fc\u00df"));
    }

    @Test
    public void mergesRowsOfSeveralKeysAndSortsThem() throws Exception {
        HeinzelTable table = load("lys\tn\t\t\tLicht\tn\nlys\t\tlyst\t\thell\n");
        // "l*" matches both keys lys and lyst. The second row, reached through both, appears once,
        // and "lys\t\t\thell" sorts first because a tab is lower than "n".
        assertEquals(Arrays.asList("lys\t\t\thell", "lys\tn\t\tLicht\tn"), table.searchTranslations("l*"));
    }
}
