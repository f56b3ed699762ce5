/*
 * MIDlet base that owns the game canvas. startApp builds a new view, starts its render thread and
 * shows it, and only then calls the subclass's initGame. Pausing stops the render thread and drops
 * the view, and destroying clears the display and reports the MIDlet destroyed. The static fields
 * give other code access to the app and its view.
 */
package app.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class GameApp extends MIDlet {
    public static GameView gameView = null;
    public static GameApp instance = null;

    public abstract void initGame();

    public GameApp() {
        instance = this;
    }

    protected final void startApp() {
        gameView = new GameView();
        gameView.startRendering();
        Display.getDisplay(this).setCurrent(gameView);
        // Runs after the canvas is current, so the game starts with a live view.
        initGame();
    }

    protected final void pauseApp() {
        synchronized (this) {
            // Stops the render loop and hides the canvas; startApp builds a new view and thread on
            // resume.
            gameView.stopRendering();
            gameView = null;
            Display.getDisplay(this).setCurrent(gameView);
        }
    }

    protected final void destroyApp(boolean force) {
        gameView = null;
        Display.getDisplay(this).setCurrent(gameView);
        notifyDestroyed();
    }

    public final void exit() {
        // exit goes through destroyApp, so both paths clear the display the same way.
        destroyApp(true);
    }
}
