/*
 * Translates GLFW key codes into AWT KeyEvent virtual-key codes through a lookup table built once
 * when the class loads. Letters and digits share their numeric codes in both schemes. F1–F12 and
 * the numpad digits are filled by loops that offset from the first code of each run. Left and
 * right modifiers, and the main and keypad Enter keys, collapse onto one AWT code each, so the
 * mapping cannot be reversed.
 */
package com.milelor.windowtoworld.input;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

/**
 * Mapping table from GLFW key codes to java.awt.event.KeyEvent VK_ codes.
 */
public final class GlfwToAwtKeyMap {

    /**
     * Filled only in the static initializer below and read-only after class loading.
     */
    private static final Map<Integer, Integer> GLFW_TO_AWT = new HashMap<>();

    static {
        // Letters A-Z (GLFW 65-90 -> AWT VK_A..VK_Z 65-90)
        for (int i = GLFW.GLFW_KEY_A; i <= GLFW.GLFW_KEY_Z; i++) GLFW_TO_AWT.put(i, i);
        // Numbers 0-9
        for (int i = GLFW.GLFW_KEY_0; i <= GLFW.GLFW_KEY_9; i++) GLFW_TO_AWT.put(i, i);
        // F1-F12
        for (int i = 0; i < 12; i++) GLFW_TO_AWT.put(GLFW.GLFW_KEY_F1 + i, KeyEvent.VK_F1 + i);
        // Arrows
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_RIGHT, KeyEvent.VK_RIGHT);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_LEFT, KeyEvent.VK_LEFT);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_DOWN, KeyEvent.VK_DOWN);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_UP, KeyEvent.VK_UP);
        // Modifiers
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_LEFT_SHIFT, KeyEvent.VK_SHIFT);     GLFW_TO_AWT.put(GLFW.GLFW_KEY_RIGHT_SHIFT, KeyEvent.VK_SHIFT);
        // Left and right variants share one AWT code, so a caller of toAwtKeyCode cannot tell
        // which side was pressed.
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_LEFT_CONTROL, KeyEvent.VK_CONTROL); GLFW_TO_AWT.put(GLFW.GLFW_KEY_RIGHT_CONTROL, KeyEvent.VK_CONTROL);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_LEFT_ALT, KeyEvent.VK_ALT);         GLFW_TO_AWT.put(GLFW.GLFW_KEY_RIGHT_ALT, KeyEvent.VK_ALT);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_LEFT_SUPER, KeyEvent.VK_WINDOWS);   GLFW_TO_AWT.put(GLFW.GLFW_KEY_RIGHT_SUPER, KeyEvent.VK_WINDOWS);
        // Special
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_SPACE, KeyEvent.VK_SPACE);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_ESCAPE, KeyEvent.VK_ESCAPE);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_ENTER, KeyEvent.VK_ENTER);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_TAB, KeyEvent.VK_TAB);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_BACKSPACE, KeyEvent.VK_BACK_SPACE);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_INSERT, KeyEvent.VK_INSERT);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_DELETE, KeyEvent.VK_DELETE);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_PAGE_UP, KeyEvent.VK_PAGE_UP);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_PAGE_DOWN, KeyEvent.VK_PAGE_DOWN);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_HOME, KeyEvent.VK_HOME);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_END, KeyEvent.VK_END);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_CAPS_LOCK, KeyEvent.VK_CAPS_LOCK);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_SCROLL_LOCK, KeyEvent.VK_SCROLL_LOCK);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_NUM_LOCK, KeyEvent.VK_NUM_LOCK);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_PRINT_SCREEN, KeyEvent.VK_PRINTSCREEN);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_PAUSE, KeyEvent.VK_PAUSE);
        // Numpad (GLFW 320-329 -> VK_NUMPAD0-9 96-105)
        for (int i = 0; i <= 9; i++) GLFW_TO_AWT.put(GLFW.GLFW_KEY_KP_0 + i, KeyEvent.VK_NUMPAD0 + i);
        // Keypad operator keys map to AWT's numpad operator codes, which differ from the main-row
        // VK_MINUS, VK_SLASH and VK_PERIOD used below.
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_KP_DECIMAL, KeyEvent.VK_DECIMAL);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_KP_DIVIDE, KeyEvent.VK_DIVIDE);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_KP_MULTIPLY, KeyEvent.VK_MULTIPLY);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_KP_SUBTRACT, KeyEvent.VK_SUBTRACT);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_KP_ADD, KeyEvent.VK_ADD);
        // Shares VK_ENTER with the main Enter key, so both produce the same AWT code.
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_KP_ENTER, KeyEvent.VK_ENTER);
        // Punctuation
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_APOSTROPHE, KeyEvent.VK_QUOTE);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_COMMA, KeyEvent.VK_COMMA);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_MINUS, KeyEvent.VK_MINUS);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_PERIOD, KeyEvent.VK_PERIOD);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_SLASH, KeyEvent.VK_SLASH);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_SEMICOLON, KeyEvent.VK_SEMICOLON);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_EQUAL, KeyEvent.VK_EQUALS);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_LEFT_BRACKET, KeyEvent.VK_OPEN_BRACKET);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_BACKSLASH, KeyEvent.VK_BACK_SLASH);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_RIGHT_BRACKET, KeyEvent.VK_CLOSE_BRACKET);
        GLFW_TO_AWT.put(GLFW.GLFW_KEY_GRAVE_ACCENT, KeyEvent.VK_BACK_QUOTE);
    }

    /**
     * Returns -1 for any code not in the table; e.g. GLFW_KEY_F13 and GLFW_KEY_KP_EQUAL are not
     * listed and give -1, while GLFW_KEY_A (65) gives 65.
     */
    public static int toAwtKeyCode(int glfwKeyCode) {
        return GLFW_TO_AWT.getOrDefault(glfwKeyCode, -1);
    }
}
