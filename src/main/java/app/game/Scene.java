/*
 * Base for game screens: construction reads the screen size, centres a 128 by 128 play area in it
 * and sets the frame delay to 60 ms. Subclasses draw and may override the key handlers. The size
 * comes from BaseCanvas, so a scene built before any canvas sees 0.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import app.screen.BaseCanvas;

public abstract class Scene {
    public static int viewWidth = 0;
    public static int viewHeight = 0;
    public int frameTicks = 0;
    public static int centerX;
    public static int centerY;
    public static int areaWidth;
    public static int areaHeight;
    public static int baseX;
    public static int baseY;

    public Scene() {
        areaWidth = 128;
        areaHeight = 128;
        viewWidth = BaseCanvas.screenWidth;
        viewHeight = BaseCanvas.screenHeight;
        // A 176 by 208 screen gives centerX 24 and centerY 40; a screen smaller than the play area
        // gives negative values.
        centerX = (viewWidth - areaWidth) / 2;
        centerY = (viewHeight - areaHeight) / 2;
        baseX = (viewWidth - areaWidth) / 2;
        baseY = (viewHeight - areaHeight) / 2;
        GameView.setFrameDelay(60);
    }

    public abstract void draw(Graphics g);

    public void onKeyReleased(int keyCode, int gameAction) {}

    public void onKeyPressed(int keyCode, int gameAction) {}
}
