/*
 * JUnit tests fix how Translator parses a JSON array of label, font and data entries, and how a
 * Mapping translates text. Most tests build a one-entry set through the mapping helper, and the
 * rest share SET.
 */
package de.lanberel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class TranslatorTest {

    /**
     * Label a appears twice so the tests show that lookup returns the first match and that
     * getLabels keeps duplicates in order.
     */
    static final String SET = "[{\"label\":\"a\",\"font\":\"Serif\",\"data\":[[\"x\",\"1\"],[\"y\",\"2\"]]},"
            + "{\"label\":\"b\",\"font\":\"Mono\",\"data\":[]},"
            + "{\"label\":\"a\",\"font\":\"Second\",\"data\":[]}]";

    /**
     * Wraps the given pairs in a one-element array labelled m with font F, so each test states
     * only its pairs.
     */
    static Translator.Mapping mapping(String data) {
        return Translator.fromJson("[{\"label\":\"m\",\"font\":\"F\",\"data\":" + data + "}]").getMapping("m");
    }

    @Test
    public void loadsAndListsLabels() {
        assertEquals(Arrays.asList("a", "b", "a"), Translator.fromJson(SET).getLabels());
    }

    @Test
    public void picksFirstMappingByLabelAndReadsIt() {
        Translator.Mapping mp = Translator.fromJson(SET).getMapping("a");
        assertEquals("Serif", mp.getFont());
        assertEquals(2, mp.asList().size());
        assertArrayEquals(new String[]{"y", "2"}, mp.asList().get(1));
        assertEquals(2, mp.getMapping().length());
    }

    @Test(timeout = 5000)
    public void translates() {
        assertEquals("12", mapping("[[\"x\",\"1\"],[\"y\",\"2\"]]").translate("xy").toString());
        // The empty key contributes nothing: xz yields 1, since z has no key and is dropped. The
        // timeout turns a match that never advances into a failure instead of a hang.
        assertEquals("1", mapping("[[\"\",\"E\"],[\"x\",\"1\"]]").translate("xz").toString());
        assertEquals("B1", mapping("[[\"\u00df\",\"B\"],[\"X\",\"1\"]]").translate("\u00dfx").toString());
    }

    @Test
    public void longestKeyWins() {
        Translator.Mapping mp = mapping("[[\"t\",\"Y\"],[\"th\",\"X\"],[\"TH\",\"Z\"]]");
        assertEquals("X", mp.translate("th").toString());
        // tH matches no key as written, but upper-cased it matches TH, so the two-character Z
        // beats the single t.
        assertEquals("Z", mp.translate("tH").toString());
    }

    @Test
    public void asWrittenThenUpperThenLower() {
        assertEquals("L", mapping("[[\"T\",\"U\"],[\"t\",\"L\"]]").translate("t").toString());
        assertEquals("U", mapping("[[\"ab\",\"L\"],[\"AB\",\"U\"]]").translate("aB").toString());
    }

    @Test
    public void passesCharactersBelowAAndDropsOthers() {
        // z is at or above 'A' and has no key, so it is dropped, while space and ! are below 'A'
        // and pass through.
        assertEquals("1 !", mapping("[[\"x\",\"1\"]]").translate("xz !").toString());
    }

    @Test
    public void skipsBadPairs() {
        // Pairs with a non-string value, a single element, or no array at all are skipped, leaving
        // only x.
        assertEquals(1, mapping("[[\"x\",\"1\"],[\"y\",2],[\"z\"],\"w\"]").asList().size());
    }

    @Test
    public void rejectsUnknownLabelAndBadJson() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> Translator.fromJson(SET).getMapping("c"));
        assertEquals("No mapping 'c' found", e.getMessage());
        assertThrows(RuntimeException.class, () -> Translator.fromJson("not json"));
        assertThrows(RuntimeException.class, () -> Translator.fromJson("[1]"));
    }
}
