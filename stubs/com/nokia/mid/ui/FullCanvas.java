package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's full-screen canvas, which no package registry serves: a plain
 * MIDP 2.0 canvas that puts itself in full-screen mode.
 */
public abstract class FullCanvas extends Canvas {
    /**
     * Commands can still be added here, unlike Nokia's FullCanvas, which throws.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
