package com.velvazo.keyboard.listener;

/**
 * Told when the user taps a word in the suggestion bar
 */
public interface OnCustomSuggestionListener {
    void onSelectSuggestion(Object suggestion);
}
