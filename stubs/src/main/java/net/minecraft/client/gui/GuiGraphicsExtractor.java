// Stand-in for Minecraft's GuiGraphicsExtractor: nothing is drawn here.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) { }
}
