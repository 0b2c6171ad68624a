/*
 * Checks the spell-correction engine against small in-memory dictionaries of term and count lines.
 * One helper loads the text through a StringReader. Another flattens results to term:distance
 * strings, so each assertion checks order and distances together. Cases cover the three verbosity
 * levels, raw edit distance with its cutoff, and multi-word correction.
 */
package com.velvazo.keyboard.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class SymSpellTest {

    private static SymSpell load(String dictionary, int headerLines) throws IOException {
        SymSpell symSpell = new SymSpell(-1, 3, -1, 10);
        assertTrue(symSpell.loadDictionary(new BufferedReader(new StringReader(dictionary)), 0, 1, headerLines));
        return symSpell;
    }

    private static List<String> terms(List<SuggestItem> items) {
        List<String> terms = new ArrayList<>();
        for (SuggestItem item : items) {
            terms.add(item.term + ":" + item.distance);
        }
        return terms;
    }

    @Test
    public void findsWordsWithinTheDistanceNearestAndCommonestFirst() throws IOException {
        SymSpell symSpell = load("term count\nhello 500\nhelp 900\nhell 100\nhe 1000\nhi 2000\nworld 800\nrare 9\n", 1);

        assertEquals(List.of("hello:1"), terms(symSpell.lookup("helol", SymSpell.Verbosity.Top, 3)));
        assertEquals(List.of("world:2"), terms(symSpell.lookup("wrlod", SymSpell.Verbosity.Top, 2)));
        // Help, hello and hell are each one edit from helo; Top keeps only help, which has the
        // highest count (900).
        assertEquals(List.of("help:1"), terms(symSpell.lookup("helo", SymSpell.Verbosity.Top, 3)));
        assertEquals(List.of("help:1", "hello:1", "hell:1"), terms(symSpell.lookup("helo", SymSpell.Verbosity.Closest, 3)));
        // All adds farther matches and sorts by distance before count, so hi (count 2000) comes
        // last at distance 3: e becomes i, then two deletions.
        assertEquals(List.of("help:1", "hello:1", "hell:1", "he:2", "hi:3"),
                terms(symSpell.lookup("helo", SymSpell.Verbosity.All, 3)));
        // Beyond the distance, and under the count threshold (and the header line), nothing
        assertEquals(List.of(), terms(symSpell.lookup("xyzzyq", SymSpell.Verbosity.All, 3)));
        assertEquals(List.of(), terms(symSpell.lookup("rare", SymSpell.Verbosity.Top, 0)));
        assertEquals(List.of(), terms(symSpell.lookup("term", SymSpell.Verbosity.Top, 0)));
    }

    @Test
    public void transpositionIsOneEdit() {
        // Swapping the adjacent l and e counts as one edit, not two substitutions.
        assertEquals(1, SymSpell.distance("hlelo", "hello", 3));
        // Six differing letters exceed the limit of 3, which yields -1.
        assertEquals(-1, SymSpell.distance("abcdef", "ghijkl", 3));
    }

    @Test
    public void lookupCompoundCorrectsEachWord() throws IOException {
        SymSpell symSpell = load("hello 500\nworld 800\n", 0);
        SuggestItem item = symSpell.lookupCompound("helo wrld", 2).get(0);
        assertEquals("hello world", item.term);
        // One insertion in each word gives 2; the count 500 matches hello, the smaller of the two
        // word counts.
        assertEquals(2, item.distance);
        assertEquals(500, item.count);
    }
}
