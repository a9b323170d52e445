// Stand-in for Minecraft's window: a real, hidden GLFW window with no GL context.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public final class Window {
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;
    private final long handle;

    public Window() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("Unable to initialize GLFW");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft", 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("Failed to create the GLFW window");
    }
    public long handle() { return handle; }
    /**
     * The sizes are fixed here, while Minecraft derives them from the framebuffer size and the GUI
     * scale.
     */
    public int getGuiScaledWidth() { return WIDTH; }
    public int getGuiScaledHeight() { return HEIGHT; }
}
