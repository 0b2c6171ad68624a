package com.velvazo.keyboard.emojies.listeners;

/**
 * Told when the keyboard that holds the emoji panel opens, with its height
 */
public interface OnSoftKeyboardOpenListener {
    void onKeyboardOpen(int keyBoardHeight);
}
