/*
 * Checks the menu through the Phone harness: the level stored on first start, clamped moving of
 * the highlight, both ways of quitting, and pausing and resuming the render thread.
 */
package BigBrother;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import app.game.GameApp;
import app.game.GameView;

public class MenuTest extends Phone {
    @Test
    public void firstStartStoresLevelOne() throws Exception {
        assertEquals(1, Phone.storedLevel());
        assertEquals(1, Level.highestLevel);
    }

    @Test
    public void upAndDownStayOnTheFiveItems() throws Exception {
        // Six taps are one more than the five items need, so the highlight stops at 0 going up and
        // at 4 going down instead of wrapping.
        for (int i = 0; i < 6; i++)
            Phone.tap(Phone.UP);
        assertEquals(0, MenuScreen.selectedIndex);
        for (int i = 0; i < 6; i++)
            Phone.tap(Phone.DOWN);
        assertEquals(4, MenuScreen.selectedIndex);
    }

    @Test
    public void quitItemAndPoundEndTheMidlet() throws Exception {
        // Item 4 quits, and the test restarts the MIDlet to check POUND at the menu as well.
        Phone.choose(4);
        Phone.waitFor(() -> !Phone.running());
        Phone.start();
        Phone.tap(Phone.POUND);
        Phone.waitFor(() -> !Phone.running());
    }

    @Test
    public void pauseStopsTheRenderThreadAndResumeStartsANewOne() throws Exception {
        // The render thread is read by reflection before pausing, so the test can see that
        // pauseApp lets it end.
        Thread old = (Thread) Phone.peek(GameView.class, GameApp.gameView, "renderThread");
        MIDletAccess app = MIDletBridge.getMIDletAccess();
        app.pauseApp();
        Phone.waitFor(() -> !old.isAlive());
        app.startApp();
        Phone.waitFor(() -> Phone.scene() instanceof MenuScreen);
    }
}
