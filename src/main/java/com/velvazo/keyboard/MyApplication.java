package com.velvazo.keyboard;

import android.app.Application;

import com.velvazo.keyboard.customkeyboardview.MyKeyboard;
import com.velvazo.keyboard.customkeyboardview.MyKeyboardView;
import com.velvazo.keyboard.services.MyAdMobService;

public class MyApplication extends Application {

    // The keyboard service while it runs, so that a new size reaches a keyboard that is showing
    private MyAdMobService keyboardService;

    public void setKeyboardService(MyAdMobService keyboardService) {
        this.keyboardService = keyboardService;
    }

    /**
     * The size is stored already: the suggestion bar and the key text take it from there
     */
    public void onUpdateKeyboardSize(int size) {
        if (keyboardService == null || keyboardService.getKeyboardView() == null) {
            return;
        }
        keyboardService.updateSuggestionSize();
        MyKeyboardView keyboardView = keyboardService.getKeyboardView();
        keyboardView.updateKeyTextSize();
        // Setting the keyboard again measures the key texts with the new size
        keyboardView.setKeyboard((MyKeyboard) keyboardView.getKeyboard());
    }
}
