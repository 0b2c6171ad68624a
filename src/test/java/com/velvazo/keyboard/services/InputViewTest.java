package com.velvazo.keyboard.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvazo.keyboard.ImeHarness;
import com.velvazo.keyboard.customkeyboardview.MyKeyboard;
import com.velvazo.keyboard.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputViewTest {

    @Test
    public void inputViewShowsTheLettersAndTypes() {
        ImeHarness h = new ImeHarness();
        MyKeyboard keyboard = (MyKeyboard) h.keyboardView().getKeyboard();
        assertNotNull(keyboard);
        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY, keyboard.getKeyboardType());
        h.type("hi");
        assertEquals("hi", h.text());
    }
}
