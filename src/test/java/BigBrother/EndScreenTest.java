/*
 * Tests the EndScreen reached from menu item 2 and the level picking it allows. A digit code typed
 * on that screen sets EndScreen.unlocked, and two further digits set Level.highestLevel. In the
 * unlocked state, STAR leaves a level early; leaving level 17 this way leads to the ending and
 * then back to the menu.
 */
package BigBrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndScreenTest extends Phone {
    @Test
    public void aboutReturnsToTheMenuOnFire() throws Exception {
        Phone.choose(2);
        Phone.waitFor(() -> Phone.scene() instanceof EndScreen);
        EndScreen about = (EndScreen) Phone.scene();
        // The private lineIndex is read by reflection, so fire is pressed only once at least two
        // lines have shown.
        Phone.waitFor(() -> (Integer) Phone.peek(EndScreen.class, about, "lineIndex") >= 2);
        Phone.tap(Phone.FIRE);
        Phone.waitFor(() -> Phone.scene() instanceof MenuScreen);
    }

    @Test
    public void keyCodeUnlocksSkippingAndTwoDigitsPickTheLevel() throws Exception {
        EndScreen.unlocked = false;
        Phone.choose(2);
        Phone.waitFor(() -> Phone.scene() instanceof EndScreen);
        // A run with one stray digit inside it leaves the flag unset; only the exact six digits
        // typed next set it.
        Phone.type("6391866");
        assertFalse(EndScreen.unlocked);
        Phone.type("639866");
        assertTrue(EndScreen.unlocked);
        // Once unlocked, two more digits set highestLevel, here to 15.
        Phone.type("15");
        assertEquals(15, Level.highestLevel);
        Phone.tap(Phone.FIRE);
        // Menu item 0 continues from highestLevel, so level 15 opens.
        LevelScene scene = Phone.play(0);
        assertEquals(15, Level.levelNumber);
        // STAR ends the level early, and the scene that follows is level 16.
        Phone.tap(Phone.STAR);
        Phone.waitFor(() -> Phone.scene() != scene);
        assertEquals(16, Phone.level().level);
    }

    @Test
    public void levelEighteenShowsTheEndingThenTheMenu() throws Exception {
        Phone.choose(2);
        Phone.waitFor(() -> Phone.scene() instanceof EndScreen);
        // The unlock code and the level digits can come in one run: the code followed by 17.
        Phone.type("63986617");
        Phone.tap(Phone.FIRE);
        Phone.play(0);
        assertEquals(17, Level.levelNumber);
        Phone.tap(Phone.STAR);
        // Leaving level 17 leads to EndScreen instead of a further level, while 18 is stored.
        Phone.waitFor(() -> Phone.scene() instanceof EndScreen);
        EndScreen ending = (EndScreen) Phone.scene();
        assertEquals(18, Phone.storedLevel());
        Phone.waitFor(() -> Phone.peek(EndScreen.class, ending, "endText") != null);
        // Waiting for endText to be set and then cleared makes sure the ending text has run before
        // fire is pressed.
        Phone.waitFor(() -> Phone.peek(EndScreen.class, ending, "endText") == null);
        Phone.tap(Phone.FIRE);
        Phone.waitFor(() -> Phone.scene() instanceof MenuScreen);
    }
}
