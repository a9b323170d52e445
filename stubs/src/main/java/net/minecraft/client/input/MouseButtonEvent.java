// Stand-in for Minecraft's MouseButtonEvent: a point and a GLFW button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) { }
