package com.velvazo.keyboard.emojies.listeners;

/**
 * Told when the keyboard that holds the emoji panel closes
 */
public interface OnSoftKeyboardCloseListener {
    void onKeyboardClose();
}
