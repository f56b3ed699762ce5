package BigBrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EndScreenTest {
    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @After
    public void stop() throws Exception {
        Phone.stop();
    }

    @Test
    public void aboutReturnsToTheMenuOnFire() throws Exception {
        Phone.choose(2);
        Phone.waitFor(() -> Phone.scene() instanceof EndScreen && Phone.scene().frameTicks > 5);
        Phone.tap(Phone.FIRE);
        Phone.waitFor(() -> Phone.scene() instanceof MenuScreen);
    }

    @Test
    public void keyCodeUnlocksSkippingAndTwoDigitsPickTheLevel() throws Exception {
        EndScreen.unlocked = false;
        Phone.choose(2);
        Phone.waitFor(() -> Phone.scene() instanceof EndScreen);
        Phone.type("6391866");
        assertFalse(EndScreen.unlocked);
        Phone.type("639866");
        assertTrue(EndScreen.unlocked);
        Phone.type("15");
        assertEquals(15, Level.timer);
        Phone.tap(Phone.FIRE);
        LevelScene scene = Phone.play(0);
        assertEquals(15, Level.levelNumber);
        Phone.tap(Phone.STAR);
        Phone.waitFor(() -> Phone.scene() != scene);
        assertEquals(16, Phone.level().level);
    }

    @Test
    public void levelEighteenShowsTheEndingThenTheMenu() throws Exception {
        Phone.choose(2);
        Phone.waitFor(() -> Phone.scene() instanceof EndScreen);
        Phone.type("63986617");
        Phone.tap(Phone.FIRE);
        Phone.play(0);
        assertEquals(17, Level.levelNumber);
        Phone.tap(Phone.STAR);
        Phone.waitFor(() -> Phone.scene() instanceof EndScreen);
        assertEquals(18, Phone.storedLevel());
        Phone.waitFor(() -> Phone.scene().frameTicks > 40);
        Phone.tap(Phone.FIRE);
        Phone.waitFor(() -> Phone.scene() instanceof MenuScreen);
    }
}
