package com.velvazo.keyboard.suggestion;

/**
 * A word that SymSpell found: its edit distance from the looked-up word and its count
 */
public class SuggestItem implements Comparable<SuggestItem> {
    public final String term;
    public final int distance;
    public final long count;

    public SuggestItem(String term, int distance, long count) {
        this.term = term;
        this.distance = distance;
        this.count = count;
    }

    // Nearest first, then the most frequent
    @Override
    public int compareTo(SuggestItem other) {
        if (distance != other.distance) {
            return Integer.compare(distance, other.distance);
        }
        return Long.compare(other.count, count);
    }
}
