/*
 * Hosts the keyboard in a test as Android would: it clears preferences, creates the manifest's
 * service, sets and shows its input view, and starts input on an EditText, so commits land in that
 * editor's text. Background tasks run inline and the main looper is idled after setup and after
 * each tap, so tests can assert right away. key finds a key by its first code, touch sends a
 * motion event at a key's centre, and tap and type build on them. letterPaint reads the view's
 * private paint through reflection.
 */
package com.velvazo.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velvazo.keyboard.customkeyboardview.MyKeyboardView;
import com.velvazo.keyboard.services.MyInputMethodService;
import com.velvazo.keyboard.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Hosts the keyboard as Android does: the service from the manifest, its input view in
 * its window, started on an EditText; keys are tapped with touch events on the view.
 */
public class ImeHarness {
    public final MyInputMethodService ime;
    public final EditText editor;
    public final EditorInfo info = new EditorInfo();

    public ImeHarness(EditText editor) {
        // AsyncTask work runs on the calling thread, so anything the service loads that way is
        // finished before the first assertion
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every harness starts from defaults: English letters, the default theme and the default
        // size
        PreferenceUtils.getInstance(editor.getContext()).clear();
        ime = Robolectric.buildService(MyInputMethodService.class).create().get();
        idle();
        this.editor = editor;
        ime.setInputView(ime.onCreateInputView());
        showWindow(ime);
        // Input goes to the editor's own connection, so commitText edits the EditText that text()
        // reads
        ime.onCreateInputMethodInterface().startInput(editor.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        idle();
        layout();
    }

    // The window's frame stays hidden here: measure and lay out the input view as it would
    public void layout() {
        View root = ime.getParentView();
        // The width is the display width exactly and the height is left open, so the view measures
        // its own height
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    // What the system's attachToken does for the window: the token it shows with
    private static void showWindow(MyInputMethodService ime) {
        try {
            // Sets the private token on the window so that show() can attach it; any reflection
            // failure is turned into a test failure
            Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
            setToken.setAccessible(true);
            setToken.invoke(ime.getWindow(), new Binder());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ime.getWindow().show();
    }

    public ImeHarness() {
        this(new EditText(RuntimeEnvironment.getApplication()));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public MyKeyboardView keyboardView() {
        return ime.getKeyboardView();
    }

    public static Keyboard.Key key(MyKeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Only the first code is compared, so a char that is not the first code of any key on
            // the current layout fails the lookup
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    public static void touch(View view, int action, Keyboard.Key key) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                key.x + key.width / 2f + view.getPaddingLeft(), key.y + key.height / 2f + view.getPaddingTop(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(MyKeyboardView view, int code) {
        Keyboard.Key key = key(view, code);
        touch(view, MotionEvent.ACTION_DOWN, key);
        touch(view, MotionEvent.ACTION_UP, key);
        // Idling runs whatever work the tap posted before the caller asserts
        idle();
    }

    /**
     * Taps each character of the text on the keyboard that shows
     */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            // Each char is used as a key code, so it must be the first code of a key on the layout
            // that is showing
            tap(keyboardView(), c);
        }
    }

    // The paint of the letter keys' text
    public static Paint letterPaint(MyKeyboardView view) {
        try {
            // The name must match the private field in MyKeyboardView, or every caller fails with
            // an AssertionError
            Field field = MyKeyboardView.class.getDeclaredField("paintNormalKey");
            field.setAccessible(true);
            return (Paint) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public String text() {
        return editor.getText().toString();
    }
}
