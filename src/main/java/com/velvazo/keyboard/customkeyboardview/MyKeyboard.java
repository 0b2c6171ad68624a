package com.velvazo.keyboard.customkeyboardview;

import android.content.Context;

import com.velvazo.keyboard.utils.Constants;

/**
 * A keyboard layout that knows which of the keyboards it is
 */
public class MyKeyboard extends Keyboards {

    private final Constants.KEYBOARD_TYPE keyboardType;

    public MyKeyboard(Context context, int xmlLayoutResId, Constants.KEYBOARD_TYPE keyboardType) {
        super(context, xmlLayoutResId);
        this.keyboardType = keyboardType;
    }

    public Constants.KEYBOARD_TYPE getKeyboardType() {
        return keyboardType;
    }
}
