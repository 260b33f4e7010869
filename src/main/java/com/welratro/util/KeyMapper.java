/*
 * Holds one shared table from Android key codes to MIDlet key codes. Digit keys map to their
 * character codes, and the direction, centre, period and delete keys map to negative codes. putKey
 * adds or overrides entries. getArray returns the live table, so later changes are seen by every
 * caller.
 */
package com.welratro.util;

import android.util.SparseIntArray;
import android.view.KeyEvent;

public class KeyMapper {
    private static KeyMapper instance;

    private SparseIntArray intArray = new SparseIntArray();

    public static KeyMapper getInstance() {
        if (instance == null) {
            instance = new KeyMapper();
        }
        return instance;
    }

    // Android key code -> MIDlet key code
    private KeyMapper() {
        // The char is stored as its code, so '0' becomes 48.
        intArray.put(KeyEvent.KEYCODE_0, '0');
        intArray.put(KeyEvent.KEYCODE_1, '1');
        intArray.put(KeyEvent.KEYCODE_2, '2');
        intArray.put(KeyEvent.KEYCODE_3, '3');
        intArray.put(KeyEvent.KEYCODE_4, '4');
        intArray.put(KeyEvent.KEYCODE_5, '5');
        intArray.put(KeyEvent.KEYCODE_6, '6');
        intArray.put(KeyEvent.KEYCODE_7, '7');
        intArray.put(KeyEvent.KEYCODE_8, '8');
        intArray.put(KeyEvent.KEYCODE_9, '9');
        // Keys without a character use negative codes, from -1 for up through -7 for delete.
        intArray.put(KeyEvent.KEYCODE_DPAD_UP, -1);
        intArray.put(KeyEvent.KEYCODE_DPAD_DOWN, -2);
        intArray.put(KeyEvent.KEYCODE_DPAD_LEFT, -3);
        intArray.put(KeyEvent.KEYCODE_DPAD_RIGHT, -4);
        intArray.put(KeyEvent.KEYCODE_DPAD_CENTER, -5);
        intArray.put(KeyEvent.KEYCODE_PERIOD, -6);
        intArray.put(KeyEvent.KEYCODE_DEL, -7);
    }

    public SparseIntArray getArray() {
        return intArray;
    }

    public void putKey(int androidKeyCode, int mobileKeyCode) {
        // An existing mapping for the same Android key is replaced, not duplicated.
        intArray.put(androidKeyCode, mobileKeyCode);
    }
}
