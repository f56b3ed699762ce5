/*
 * Plays level 1 through the Phone harness and checks what each take and move leads to. This covers
 * a stored solve that survives a restart, crate pushes, failed or wasted beams, mirror turning
 * with its sound, and the scripted help level. Positions in the asserts are tile coordinates of
 * the layout described on the class.
 */
package BigBrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 1: camera (1,3) facing right with an opening behind it, crate (4,3), mirror (7,3) sending
 * the beam up to the actor (7,1); start (4,5).
 */
public class LevelTest extends Phone {
    @Test
    public void newGameOpensLevelOneWithItsBoard() throws Exception {
        Phone.choose(1);
        // The scene can already be a LevelScene before its intro board is set, so the wait needs
        // both conditions.
        Phone.waitFor(() -> Phone.scene() instanceof LevelScene && Phone.level().pendingDialog != null);
        assertSame(ActionBoard.INTRO, Phone.level().pendingDialog.actions);
        assertEquals(1, Level.levelNumber);
    }

    @Test
    public void solvedLevelIsStoredAndContinuedAfterARestart() throws Exception {
        Phone.play(1);
        // From the start at (4,5), two steps up push the crate from (4,3) to (4,2). This clears
        // row 3, so the camera's beam can reach the mirror and then the actor.
        Phone.walk("UU");
        assertTrue(Level.getTile(4, 2) instanceof Avatar);
        // Take returns the next scene: the COMPLETED board leads to level 2, which is also written
        // to the record store.
        assertEquals(2, Phone.take(ActionBoard.COMPLETED).level);
        assertEquals(2, Phone.storedLevel());

        Phone.ready();
        // POUND leaves the level for the menu, and a second POUND ends the MIDlet. Start then
        // relaunches it with the same record store folder.
        Phone.tap(Phone.POUND);
        Phone.waitFor(() -> Phone.scene() instanceof MenuScreen);
        Phone.tap(Phone.POUND);
        Phone.waitFor(() -> !Phone.running());
        Phone.start();
        assertEquals(2, Level.highestLevel);
        // The continue item opens the stored level 2.
        Phone.play(0);
        assertEquals(2, Level.levelNumber);
    }

    @Test
    public void crateAgainstAWallStopsThePush() throws Exception {
        LevelScene scene = Phone.play(1);
        // A third step pushes the crate to (4,1). Holding up after that moves nothing, because the
        // crate cannot go further.
        Phone.walk("UUU");
        Phone.hold(Phone.UP, 400);
        assertEquals(2, scene.tileY);
        assertTrue(Level.getTile(4, 1) instanceof Avatar);
        // The crate's y settles at 7, written as 1 * 8 - 1 for row 1.
        assertEquals(1 * 8 - 1, ((Avatar) Level.getTile(4, 1)).crate.y);
    }

    @Test
    public void beamIntoAWallOrOutOfTheLevelRestartsIt() throws Exception {
        Phone.play(1);
        // Three steps left and one up put the player beside the camera, where a fire tap changes
        // its frame. One tap leaves frame 7, and rolling from there shows the FAILED board and
        // restarts level 1.
        Phone.walk("LLLU");
        Phone.tap(Phone.FIRE);
        Phone.waitFor(() -> Level.getTile(1, 3).getFrameIndex() == 7);
        assertEquals(1, Phone.take(ActionBoard.FAILED).level);

        Phone.ready();
        Phone.walk("LLLU");
        // Four taps leave frame 2. Rolling from there also restarts level 1, but the old scene
        // never gets a board.
        for (int i = 0; i < 4; i++)
            Phone.tap(Phone.FIRE);
        Phone.waitFor(() -> Level.getTile(1, 3).getFrameIndex() == 2);
        LevelScene scene = Phone.level();
        Phone.roll();
        Phone.waitFor(() -> Phone.scene() != scene);
        assertEquals(1, Phone.level().level);
        assertNull(scene.pendingDialog);
    }

    @Test
    public void turnedMirrorTakesTheNextTurnTableRowAndSounds() throws Exception {
        Phone.play(1);
        // Three steps right and one up put the player beside the mirror. The fire tap moves its
        // frame from 7 round to 0, and the mirror sound must start and then stop.
        Phone.walk("RRRU");
        assertEquals(7, Level.getTile(7, 3).getFrameIndex());
        Phone.tap(Phone.FIRE);
        Phone.waitFor(() -> Level.getTile(7, 3).getFrameIndex() == 0);
        Phone.waitFor(() -> LevelScene.mirrorSound.isPlaying());
        Phone.waitFor(() -> !LevelScene.mirrorSound.isPlaying());
    }

    @Test
    public void helpScriptEndsAtTheMenuAndFireLeavesItEarly() throws Exception {
        // Item 3 runs a scripted help level that ends with the COMPLETED board and returns to the
        // menu; on a second run, a fire tap while its help dialog shows returns early.
        Phone.choose(3);
        Phone.waitFor(() -> Phone.scene() instanceof LevelScene && Phone.level().helpDialog != null);
        LevelScene help = Phone.level();
        Phone.waitFor(() -> help.pendingDialog != null);
        assertSame(ActionBoard.COMPLETED, help.pendingDialog.actions);
        Phone.waitFor(() -> Phone.scene() instanceof MenuScreen);

        Phone.choose(3);
        Phone.waitFor(() -> Phone.scene() instanceof LevelScene && Phone.level().helpDialog != null);
        Phone.tap(Phone.FIRE);
        Phone.waitFor(() -> Phone.scene() instanceof MenuScreen);
    }
}
