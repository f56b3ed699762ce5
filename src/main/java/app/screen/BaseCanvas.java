/*
 * Nokia full-screen canvas base that copies its width and height into static fields when
 * constructed, so code without a canvas can read the screen size.
 */
package app.screen;

import com.nokia.mid.ui.FullCanvas;

public abstract class BaseCanvas extends FullCanvas {
    public static final boolean FLAG_OFF = false;
    public static final boolean FLAG_ON = true;
    public static final int keySoftLeft = -6;
    public static final int keySoftRight = -7;
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public BaseCanvas() {
        screenWidth = getWidth();
        screenHeight = getHeight();
    }
}
