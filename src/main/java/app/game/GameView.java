/*
 * Full-screen canvas that drives the game loop: its thread repaints the clip rectangle, waits for
 * that paint to finish, then waits frameDelay milliseconds. Each paint counts a tick on the
 * current Scene and asks it to draw, and key events go to the same scene together with their game
 * action. Scene, frame delay and clip are static, so they apply to whichever view is current.
 * stopRendering ends the loop by clearing renderThread, which the thread checks on each pass.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import app.screen.BaseCanvas;

public class GameView extends BaseCanvas implements Runnable {
    public static int clipOffset = 0;
    public static int clipX = 0;
    public static int clipY = 0;
    public static int clipWidth = 0;
    public static int clipHeight = 0;
    private static int frameDelay = 40;
    /**
     * volatile so the render thread sees the cleared value without taking the lock.
     */
    private volatile Thread renderThread = null;
    private static GameView instance = null;
    private static Scene scene = null;
    private static boolean needsGc = false;

    public GameView() {
        clipWidth = BaseCanvas.screenWidth;
        // The repaint area defaults to the whole screen.
        clipHeight = BaseCanvas.screenHeight;
        instance = this;
    }

    public static final void setScene(Scene s) {
        scene = s;
        // Defers one collection to the next paint, so it runs once per scene switch and not on
        // every frame.
        needsGc = true;
    }

    public static final void setFrameDelay(int d) {
        frameDelay = d;
    }

    protected final void paint(Graphics g) {
        try {
            if (scene != null) {
                if (needsGc) {
                    needsGc = false;
                    System.gc();
                }
                scene.frameTicks++;
                scene.draw(g);
            }
        } catch (Exception e) {
            System.out.println("Panel Exception");
            e.printStackTrace();
        }
    }

    public final synchronized void startRendering() {
        renderThread = new Thread(this);
        renderThread.start();
    }

    public final synchronized void stopRendering() {
        renderThread = null;
    }

    protected final void keyPressed(int keyCode) {
        if (scene != null)
            scene.onKeyPressed(keyCode, getGameAction(keyCode));
    }

    protected final void keyReleased(int keyCode) {
        if (scene != null)
            scene.onKeyReleased(keyCode, getGameAction(keyCode));
    }

    public final void run() {
        Thread t = Thread.currentThread();
        try {
            // Loop ends once renderThread is cleared or refers to another thread.
            while (t == renderThread) {
                repaint(clipX, clipY, clipWidth, clipHeight);
                // Blocks until the paint is done, so repaint requests cannot pile up faster than
                // frames are drawn.
                serviceRepaints();
                synchronized (this) {
                    // wait needs the monitor, and its timeout sets the frame pace.
                    wait(frameDelay);
                }
            }
        } catch (InterruptedException e) {}
    }
}
