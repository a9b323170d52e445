package com.milelor.windowtoworld.input;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Mapping table from GLFW key codes to java.awt.event.KeyEvent VK_ codes.
 */
public final class GlfwToAwtKeyMap {

    /**
     * Filled once in the static block and only read after that.
     */
    private static final Map<Integer, Integer> GLFW_TO_AWT = new HashMap<>();

    static {
        // Letters A-Z (GLFW 65-90 -> AWT VK_A..VK_Z 65-90)
        for (int i = 65; i <= 90; i++) GLFW_TO_AWT.put(i, i);
        // Numbers 0-9
        for (int i = 48; i <= 57; i++) GLFW_TO_AWT.put(i, i);
        // F1-F12
        for (int i = 0; i < 12; i++) GLFW_TO_AWT.put(290 + i, KeyEvent.VK_F1 + i);
        // Arrows
        GLFW_TO_AWT.put(262, KeyEvent.VK_RIGHT);
        GLFW_TO_AWT.put(263, KeyEvent.VK_LEFT);
        GLFW_TO_AWT.put(264, KeyEvent.VK_DOWN);
        GLFW_TO_AWT.put(265, KeyEvent.VK_UP);
        // Modifiers
        GLFW_TO_AWT.put(340, KeyEvent.VK_SHIFT);   GLFW_TO_AWT.put(344, KeyEvent.VK_SHIFT);
        // Each line maps the left and right variants to one AWT code, so which side was pressed is
        // lost.
        GLFW_TO_AWT.put(341, KeyEvent.VK_CONTROL); GLFW_TO_AWT.put(345, KeyEvent.VK_CONTROL);
        GLFW_TO_AWT.put(342, KeyEvent.VK_ALT);     GLFW_TO_AWT.put(346, KeyEvent.VK_ALT);
        // The GLFW super keys map to VK_WINDOWS.
        GLFW_TO_AWT.put(343, KeyEvent.VK_WINDOWS); GLFW_TO_AWT.put(347, KeyEvent.VK_WINDOWS);
        // Special
        GLFW_TO_AWT.put(32, KeyEvent.VK_SPACE);
        GLFW_TO_AWT.put(256, KeyEvent.VK_ESCAPE);
        GLFW_TO_AWT.put(257, KeyEvent.VK_ENTER);
        GLFW_TO_AWT.put(258, KeyEvent.VK_TAB);
        GLFW_TO_AWT.put(259, KeyEvent.VK_BACK_SPACE);
        GLFW_TO_AWT.put(260, KeyEvent.VK_INSERT);
        GLFW_TO_AWT.put(261, KeyEvent.VK_DELETE);
        GLFW_TO_AWT.put(266, KeyEvent.VK_PAGE_UP);
        GLFW_TO_AWT.put(267, KeyEvent.VK_PAGE_DOWN);
        GLFW_TO_AWT.put(268, KeyEvent.VK_HOME);
        GLFW_TO_AWT.put(269, KeyEvent.VK_END);
        GLFW_TO_AWT.put(280, KeyEvent.VK_CAPS_LOCK);
        GLFW_TO_AWT.put(281, KeyEvent.VK_SCROLL_LOCK);
        GLFW_TO_AWT.put(282, KeyEvent.VK_NUM_LOCK);
        GLFW_TO_AWT.put(283, KeyEvent.VK_PRINTSCREEN);
        GLFW_TO_AWT.put(284, KeyEvent.VK_PAUSE);
        // Numpad (GLFW 320-329 -> VK_NUMPAD0-9 96-105)
        for (int i = 0; i <= 9; i++) GLFW_TO_AWT.put(320 + i, KeyEvent.VK_NUMPAD0 + i);
        GLFW_TO_AWT.put(330, KeyEvent.VK_DECIMAL);
        GLFW_TO_AWT.put(331, KeyEvent.VK_DIVIDE);
        GLFW_TO_AWT.put(332, KeyEvent.VK_MULTIPLY);
        GLFW_TO_AWT.put(333, KeyEvent.VK_SUBTRACT);
        GLFW_TO_AWT.put(334, KeyEvent.VK_ADD);
        // Keypad Enter maps to the same code as the main Enter key.
        GLFW_TO_AWT.put(335, KeyEvent.VK_ENTER);
        // Punctuation
        GLFW_TO_AWT.put(39, KeyEvent.VK_QUOTE);
        GLFW_TO_AWT.put(44, KeyEvent.VK_COMMA);
        GLFW_TO_AWT.put(45, KeyEvent.VK_MINUS);
        GLFW_TO_AWT.put(46, KeyEvent.VK_PERIOD);
        GLFW_TO_AWT.put(47, KeyEvent.VK_SLASH);
        GLFW_TO_AWT.put(59, KeyEvent.VK_SEMICOLON);
        GLFW_TO_AWT.put(61, KeyEvent.VK_EQUALS);
        GLFW_TO_AWT.put(91, KeyEvent.VK_OPEN_BRACKET);
        GLFW_TO_AWT.put(92, KeyEvent.VK_BACK_SLASH);
        GLFW_TO_AWT.put(93, KeyEvent.VK_CLOSE_BRACKET);
        GLFW_TO_AWT.put(96, KeyEvent.VK_BACK_QUOTE);
    }

    /**
     * Returns -1 for any code not in the table; callers must treat -1 as no mapping.
     */
    public static int toAwtKeyCode(int glfwKeyCode) {
        return GLFW_TO_AWT.getOrDefault(glfwKeyCode, -1);
    }
}
