/*
 * Drives the keyboard through taps on an EditText and checks the text and layout that result: the
 * shift and caps lock cycle with backspace, enter on editors with and without an action, the
 * switches between symbols and languages, and picks from the long-press popup.
 */
package com.velvazo.keyboard.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velvazo.keyboard.ImeHarness;
import com.velvazo.keyboard.customkeyboardview.MyKeyboard;
import com.velvazo.keyboard.customkeyboardview.MyKeyboardView;
import com.velvazo.keyboard.utils.Constants;
import com.velvazo.keyboard.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /**
     * Reads the type stored in the MyKeyboard that is showing
     */
    private static Constants.KEYBOARD_TYPE type(ImeHarness h) {
        return ((MyKeyboard) h.keyboardView().getKeyboard()).getKeyboardType();
    }

    @Test
    public void shiftCapsLockBackspaceAndSpace() {
        ImeHarness h = new ImeHarness();
        MyKeyboardView view = h.keyboardView();
        ImeHarness.tap(view, -1);
        h.type("hello ");
        ImeHarness.tap(view, -1);
        ImeHarness.tap(view, -1);
        assertTrue(view.isCapsLock());
        h.type("wor");
        ImeHarness.tap(view, -1);
        assertFalse(view.isShifted() || view.isCapsLock());
        h.type("lx");
        ImeHarness.tap(view, -5);
        h.type("d");
        assertEquals("Hello WORld", h.text());
    }

    @Test
    public void enterRunsTheEditorsActionOrTypesANewline() {
        EditText search = new EditText(RuntimeEnvironment.getApplication());
        search.setSingleLine();
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        List<Integer> actions = new ArrayList<>();
        search.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        ImeHarness h = new ImeHarness(search);
        ImeHarness.tap(h.keyboardView(), 10);
        assertEquals(List.of(EditorInfo.IME_ACTION_SEARCH), actions);
        assertEquals("", h.text());

        EditText done = new EditText(RuntimeEnvironment.getApplication());
        done.setSingleLine();
        done.setImeOptions(EditorInfo.IME_ACTION_DONE);
        done.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        ImeHarness.tap(new ImeHarness(done).keyboardView(), 10);
        assertEquals(List.of(EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE), actions);

        ImeHarness plain = new ImeHarness();
        plain.type("a");
        ImeHarness.tap(plain.keyboardView(), 10);
        assertEquals("a\n", plain.text());
    }

    @Test
    public void symbolsAndLanguageKeysSwapTheLayouts() {
        ImeHarness h = new ImeHarness();
        ImeHarness.tap(h.keyboardView(), -2);
        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_NORMAL, type(h));
        h.type("1?");
        ImeHarness.tap(h.keyboardView(), -1);
        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_SHIFT, type(h));
        h.type("{");
        ImeHarness.tap(h.keyboardView(), -2);
        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY, type(h));

        ImeHarness.tap(h.keyboardView(), -101);
        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_OTHER, type(h));
        assertEquals(Constants.LANGUAGE.OTHER, PreferenceUtils.getInstance(h.ime).getStringValue(Constants.LANGUAGE_PREF, null));
        // Each char of this word must be the first code of a key on the other layout
        h.type("سلام");
        ImeHarness.tap(h.keyboardView(), 30);
        ImeHarness.tap(h.keyboardView(), -2);
        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_NORMAL, type(h));
        ImeHarness.tap(h.keyboardView(), -2);
        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_OTHER, type(h));
        ImeHarness.tap(h.keyboardView(), -101);
        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY, type(h));
        assertEquals(Constants.LANGUAGE.ENGLISH, PreferenceUtils.getInstance(h.ime).getStringValue(Constants.LANGUAGE_PREF, null));
        assertEquals("1?{سلام,", h.text());
    }

    @Test
    public void longPressOpensThePopupAndItsPickIsTyped() {
        ImeHarness h = new ImeHarness();
        MyKeyboardView view = h.keyboardView();
        Keyboard.Key e = ImeHarness.key(view, 'e');
        ImeHarness.touch(view, MotionEvent.ACTION_DOWN, e);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImeHarness.touch(view, MotionEvent.ACTION_UP, e);
        assertTrue(view.isPopupKeyboardShowing());

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MyKeyboardView mini = (MyKeyboardView) popup.getContentView();
        ImeHarness.tap(mini, 'é');
        assertEquals("é", h.text());
        assertFalse(popup.isShowing());
    }
}
