/*
 * Keeps two maps: word counts, and each prefix delete mapped to the words that produce it.
 * loadDictionary fills both through createDictionaryEntry and editsPrefix. lookup makes deletes of
 * the input's prefix breadth first and looks each one up in the delete map. It checks each
 * candidate word with distance and keeps or drops it according to Verbosity, then returns the list
 * sorted by SuggestItem's order. lookupCompound calls lookup for each whitespace-separated word
 * and joins the best results.
 */
package com.velvazo.keyboard.suggestion;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Spelling correction by symmetric delete: every dictionary word is stored under the
 * words that its prefix gives with up to maxDictionaryEditDistance letters deleted, so a
 * lookup only has to delete letters from the input and compare what shares a delete.
 */
public class SymSpell {

    /**
     * Decides which results lookup keeps and whether it narrows the search distance as matches
     * turn up.
     */
    public enum Verbosity {
        // The nearest word, the most frequent among equals
        Top,
        // All the words at the nearest distance
        Closest,
        // All the words within the distance
        All
    }

    /**
     * Used when the matching constructor argument is negative.
     */
    private static final int DEFAULT_INITIAL_CAPACITY = 16;
    private static final int DEFAULT_MAX_EDIT_DISTANCE = 2;
    private static final int DEFAULT_PREFIX_LENGTH = 7;
    private static final int DEFAULT_COUNT_THRESHOLD = 1;

    /**
     * The most letters deleted when storing a word; lookup rejects a larger maxEditDistance.
     */
    private final int maxDictionaryEditDistance;
    /**
     * Only the first prefixLength letters of a word produce deletes, which caps how many deletes a
     * long word adds.
     */
    private final int prefixLength;
    /**
     * Entries with a smaller count are skipped while loading.
     */
    private final long countThreshold;
    private final Map<String, Long> words;
    /**
     * A word appears once under each distinct delete of its prefix.
     */
    private final Map<String, List<String>> deletes;
    /**
     * The length of the longest word; lookup returns nothing for an input that is too long to
     * reach any word.
     */
    private int maxLength = 0;

    /**
     * A value of -1 takes the default
     */
    public SymSpell(int initialCapacity, int maxDictionaryEditDistance, int prefixLength, int countThreshold) {
        // Any negative value selects the default, not only -1.
        initialCapacity = initialCapacity < 0 ? DEFAULT_INITIAL_CAPACITY : initialCapacity;
        this.maxDictionaryEditDistance = maxDictionaryEditDistance < 0 ? DEFAULT_MAX_EDIT_DISTANCE : maxDictionaryEditDistance;
        this.prefixLength = prefixLength < 0 ? DEFAULT_PREFIX_LENGTH : prefixLength;
        this.countThreshold = countThreshold < 0 ? DEFAULT_COUNT_THRESHOLD : countThreshold;
        words = new HashMap<>(initialCapacity);
        deletes = new HashMap<>(initialCapacity);
    }

    /**
     * Reads "term count" lines, after headerLines lines that are not entries
     */
    public boolean loadDictionary(BufferedReader reader, int termIndex, int countIndex, int headerLines) throws IOException {
        String line;
        int lineNumber = 0;
        while ((line = reader.readLine()) != null) {
            // The post-increment counts every line, so with headerLines 1 the first line is
            // skipped and the second is parsed.
            if (lineNumber++ < headerLines) {
                continue;
            }
            // Fields are split on runs of whitespace after trimming; a line without both indexed
            // fields is skipped.
            String[] parts = line.trim().split("\\s+");
            if (parts.length <= Math.max(termIndex, countIndex)) {
                continue;
            }
            // A count that fails Long.parseLong, including one that overflows, skips only that
            // line.
            try {
                createDictionaryEntry(parts[termIndex], Long.parseLong(parts[countIndex]));
            } catch (NumberFormatException ignored) {
            }
        }
        // Closes the caller's reader; the method returns true whenever no IOException is thrown.
        reader.close();
        return true;
    }

    private void createDictionaryEntry(String term, long count) {
        // With the default threshold of 1, a count of 0 is never stored.
        if (count < countThreshold) {
            return;
        }
        // A duplicate term adds to its count, so "the 5" followed by "the 3" stores 8; its deletes
        // are already stored and are not added again.
        Long previous = words.put(term, count);
        if (previous != null) {
            words.put(term, previous + count);
            return;
        }
        // Only new terms can raise maxLength.
        maxLength = Math.max(maxLength, term.length());
        for (String delete : editsPrefix(term)) {
            List<String> terms = deletes.get(delete);
            if (terms == null) {
                terms = new ArrayList<>(1);
                deletes.put(delete, terms);
            }
            terms.add(term);
        }
    }

    /**
     * Returns the prefix plus each string reached by deleting 1 to maxDictionaryEditDistance
     * letters. For example, "cat" at distance 2 gives cat, at, ct, ca, t, c and a. The empty
     * string is added only for words no longer than the distance, because edits never removes a
     * word's last letter.
     */
    private Set<String> editsPrefix(String term) {
        Set<String> edits = new HashSet<>();
        if (term.length() <= maxDictionaryEditDistance) {
            edits.add("");
        }
        if (term.length() > prefixLength) {
            term = term.substring(0, prefixLength);
        }
        edits.add(term);
        edits(term, 0, edits);
        return edits;
    }

    /**
     * distance counts the deletions made so far; recursion stops at maxDictionaryEditDistance, and
     * a delete already in the set is not expanded again.
     */
    private void edits(String word, int distance, Set<String> edits) {
        distance++;
        if (word.length() > 1) {
            for (int i = 0; i < word.length(); i++) {
                String delete = word.substring(0, i) + word.substring(i + 1);
                if (edits.add(delete) && distance < maxDictionaryEditDistance) {
                    edits(delete, distance, edits);
                }
            }
        }
    }

    /**
     * A maxEditDistance above the one the deletes were built with throws, because matches at that
     * larger distance could have no shared delete.
     */
    public List<SuggestItem> lookup(String input, Verbosity verbosity, int maxEditDistance) {
        if (maxEditDistance > maxDictionaryEditDistance) {
            throw new IllegalArgumentException("maxEditDistance > maxDictionaryEditDistance");
        }
        List<SuggestItem> suggestions = new ArrayList<>();
        int inputLength = input.length();
        // For example, with maxLength 10 and a distance of 2, a 13-letter input gives 11 > 10 and
        // returns an empty list.
        if (inputLength - maxEditDistance > maxLength) {
            return suggestions;
        }
        // An exact match has distance 0, so Top and Closest stop here because nothing can be
        // nearer.
        Long inputCount = words.get(input);
        if (inputCount != null) {
            suggestions.add(new SuggestItem(input, 0, inputCount));
            if (verbosity != Verbosity.All) {
                return suggestions;
            }
        }
        if (maxEditDistance == 0) {
            return suggestions;
        }

        // consideredDeletes keeps a delete from being queued twice. consideredSuggestions keeps a
        // word from being scored twice and already holds the input, which was checked above.
        Set<String> consideredDeletes = new HashSet<>();
        Set<String> consideredSuggestions = new HashSet<>();
        consideredSuggestions.add(input);
        // Top and Closest lower this to the best distance found so far, which prunes the rest of
        // the search; All keeps it fixed.
        int maxEditDistance2 = maxEditDistance;
        // The same prefix length the dictionary used, so the input's deletes and the stored
        // deletes share keys.
        int inputPrefixLength = Math.min(inputLength, prefixLength);
        List<String> candidates = new ArrayList<>();
        candidates.add(input.substring(0, inputPrefixLength));

        // candidates grows while it is walked, acting as a queue by index in which each level is
        // one letter shorter.
        for (int c = 0; c < candidates.size(); c++) {
            String candidate = candidates.get(c);
            int candidateLength = candidate.length();
            // The number of letters this candidate has lost from the input's prefix.
            int lengthDiff = inputPrefixLength - candidateLength;
            // Candidates grow shorter down the list: past the distance, the rest are too
            if (lengthDiff > maxEditDistance2) {
                if (verbosity == Verbosity.All) {
                    continue;
                }
                break;
            }

            List<String> dictionaryTerms = deletes.get(candidate);
            if (dictionaryTerms != null) {
                for (String suggestion : dictionaryTerms) {
                    int suggestionLength = suggestion.length();
                    // Cheap filters run before distance: a length gap over the limit, a word
                    // shorter than the candidate, a same-length word that differs from it, or a
                    // word already scored.
                    if (Math.abs(suggestionLength - inputLength) > maxEditDistance2
                            || suggestionLength < candidateLength
                            || (suggestionLength == candidateLength && !suggestion.equals(candidate))
                            || !consideredSuggestions.add(suggestion)) {
                        continue;
                    }
                    // -1 means the word is over the current limit.
                    int distance = distance(input, suggestion, maxEditDistance2);
                    if (distance < 0) {
                        continue;
                    }
                    SuggestItem item = new SuggestItem(suggestion, distance, words.get(suggestion));
                    if (!suggestions.isEmpty()) {
                        // For Closest, a strictly nearer word drops every word kept so far.
                        if (verbosity == Verbosity.Closest && distance < maxEditDistance2) {
                            suggestions.clear();
                        } else if (verbosity == Verbosity.Top) {
                            // Top keeps a single item, replaced by a nearer word or by one at
                            // equal distance with a higher count.
                            if (distance < maxEditDistance2 || item.count > suggestions.get(0).count) {
                                maxEditDistance2 = distance;
                                suggestions.set(0, item);
                            }
                            continue;
                        }
                    }
                    if (verbosity != Verbosity.All) {
                        maxEditDistance2 = distance;
                    }
                    suggestions.add(item);
                }
            }

            // Deletes are queued only while one more deletion stays within maxEditDistance; for
            // Top and Closest, they must also still be able to beat the best distance found.
            if (lengthDiff < maxEditDistance && candidateLength <= prefixLength) {
                if (verbosity != Verbosity.All && lengthDiff >= maxEditDistance2) {
                    continue;
                }
                for (int i = 0; i < candidateLength; i++) {
                    String delete = candidate.substring(0, i) + candidate.substring(i + 1);
                    if (consideredDeletes.add(delete)) {
                        candidates.add(delete);
                    }
                }
            }
        }
        // Sorted by distance, then by higher count first.
        Collections.sort(suggestions);
        return suggestions;
    }

    /**
     * Corrects each word of a phrase; one item: the corrected phrase, its distance from the
     * input, and the smallest count of its words (0 when a word is unknown)
     */
    public List<SuggestItem> lookupCompound(String input, int maxEditDistance) {
        StringBuilder corrected = new StringBuilder();
        // Starts at Long.MAX_VALUE so the first word's count becomes the minimum; an unknown word
        // sets it to 0, and it stays 0.
        long count = Long.MAX_VALUE;
        for (String word : input.trim().split("\\s+")) {
            List<SuggestItem> found = lookup(word, Verbosity.Top, maxEditDistance);
            // Words are rejoined with single spaces, whatever whitespace separated them in the
            // input.
            if (corrected.length() > 0) {
                corrected.append(' ');
            }
            if (found.isEmpty()) {
                corrected.append(word);
                count = 0;
            } else {
                corrected.append(found.get(0).term);
                count = Math.min(count, found.get(0).count);
            }
        }
        String term = corrected.toString();
        List<SuggestItem> result = new ArrayList<>();
        // Compared with the untrimmed input and no limit, so whitespace changes count toward the
        // distance.
        result.add(new SuggestItem(term, distance(input, term, Integer.MAX_VALUE), count));
        return result;
    }

    /**
     * Damerau-Levenshtein distance (optimal string alignment), or -1 when it is over max
     */
    static int distance(String a, String b, int max) {
        int n = a.length();
        int m = b.length();
        // The length gap alone is a lower bound; for example, "cat" against "cattle" needs 3
        // inserts, which is over a max of 2.
        if (Math.abs(n - m) > max) {
            return -1;
        }
        // d[i][j] is the distance between the first i letters of a and the first j letters of b.
        int[][] d = new int[n + 1][m + 1];
        for (int j = 0; j <= m; j++) {
            d[0][j] = j;
        }
        for (int i = 1; i <= n; i++) {
            d[i][0] = i;
            // Starts at d[i][0], which is i, so the first column counts toward the row minimum.
            int rowMin = i;
            for (int j = 1; j <= m; j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                int value = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                // Swapping two adjacent letters costs one edit: "ab" against "ba" gives d[0][0] +
                // 1 = 1 rather than 2.
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    value = Math.min(value, d[i - 2][j - 2] + 1);
                }
                d[i][j] = value;
                rowMin = Math.min(rowMin, value);
            }
            // No later row can come back under max
            if (rowMin > max) {
                return -1;
            }
        }
        // The last cell can still exceed max even when every row had some cell within it.
        return d[n][m] > max ? -1 : d[n][m];
    }
}
