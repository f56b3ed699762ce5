package BigBrother;

import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.game.GameView;
import app.game.Scene;

/**
 * Runs the game's MIDlet in this JVM with MicroEmulator's headless phone, and plays it by keys.
 * Record stores are files in a home folder of this JVM's own, so they outlive a restart. Each
 * test of a subclass starts at the menu.
 */
abstract class Phone {
    /**
     * Arrow and fire keys use the emulator's negative codes. STAR and POUND are their own
     * character codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = '*', POUND = '#';
    /**
     * Made once per JVM. Later starts, including those of later tests, reuse it, so stored levels
     * carry over.
     */
    private static File home = null;

    @Before
    public void startPhone() throws Exception {
        start();
    }

    @After
    public void stopPhone() throws Exception {
        stop();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet and waits for the logo, then the menu. */
    static void start() throws Exception {
        if (home == null) {
            home = Files.createTempDirectory("phone").toFile();
            // Set before the emulator starts, so its file record stores go under this folder.
            System.setProperty("user.home", home.getPath());
        }
        // The system class loader is needed so the game's statics are the ones these tests read
        // and set.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "BigBrother.Main"});
        waitFor(() -> scene() instanceof OverloadScreen);
        waitFor(() -> scene() instanceof MenuScreen);
    }

    /** A field the game keeps to itself. */
    static Object peek(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static Scene scene() throws Exception {
        // scene is static, hence the null owner.
        return (Scene) peek(GameView.class, null, "scene");
    }

    static LevelScene level() throws Exception {
        return (LevelScene) scene();
    }

    static void waitFor(Condition c) throws Exception {
        // Fails the test after 60 seconds, checking every 10 milliseconds.
        long end = System.currentTimeMillis() + 60000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    static void down(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
    }

    static void up(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    }

    static void tap(int key) throws Exception {
        down(key);
        up(key);
        // Gives the game time to act on the tap before the next key.
        Thread.sleep(150);
    }

    /** Picks a menu item from wherever the highlight is, once the menu is current. */
    static void choose(int item) throws Exception {
        waitFor(() -> scene() instanceof MenuScreen);
        // Moves one item per tap. This relies on the menu not wrapping.
        while (MenuScreen.selectedIndex != item)
            tap(MenuScreen.selectedIndex < item ? DOWN : UP);
        tap(FIRE);
    }

    /** Starts a level from the menu and waits until it is ready. */
    static LevelScene play(int item) throws Exception {
        choose(item);
        waitFor(() -> scene() instanceof LevelScene);
        return ready();
    }

    /** Waits until the level has loaded and its intro board has gone. */
    static LevelScene ready() throws Exception {
        waitFor(() -> level().initStep == 100 && level().pendingDialog == null);
        return level();
    }

    /** Holds an arrow until the player has stepped, so one step is taken. */
    static void step(int key) throws Exception {
        LevelScene s = level();
        int x = s.tileX, y = s.tileY;
        down(key);
        // Releases the key as soon as the tile changes, so a held arrow takes no second step. The
        // next step starts only once the move has finished.
        waitFor(() -> s.tileX != x || s.tileY != y);
        up(key);
        waitFor(() -> s.offsetX == 0 && s.offsetY == 0);
    }

    /** Steps by letters: U, D, L and R. */
    static void walk(String moves) throws Exception {
        for (int i = 0; i < moves.length(); i++)
            step(new int[] {UP, DOWN, LEFT, RIGHT}["UDLR".indexOf(moves.charAt(i))]);
    }

    /** Holds fire until the camera rolls, then lets go. */
    static void roll() throws Exception {
        LevelScene s = level();
        down(FIRE);
        // A tap turns the camera instead, so fire is held until the beam starts.
        waitFor(() -> s.beamActive);
        up(FIRE);
    }

    /** Ends the MIDlet if a test left it running. */
    static void stop() throws Exception {
        if (running())
            Main.instance.exit();
        waitFor(() -> !running());
    }

    static boolean running() {
        // False once the MIDlet has ended.
        return MIDletBridge.getCurrentMIDlet() instanceof Main;
    }

    /** Holds a key for a while, whatever it does. */
    static void hold(int key, int ms) throws Exception {
        down(key);
        Thread.sleep(ms);
        up(key);
        Thread.sleep(150);
    }

    static void type(String keys) throws Exception {
        // Each character's code is sent as the key code, so digits are '0' to '9'.
        for (int i = 0; i < keys.length(); i++)
            tap(keys.charAt(i));
    }

    /** Rolls the camera, checks the board that ends the take and returns the scene after it. */
    static LevelScene take(int[] board) throws Exception {
        LevelScene s = level();
        roll();
        waitFor(() -> s.pendingDialog != null);
        assertSame(board, s.pendingDialog.actions);
        waitFor(() -> scene() != s);
        return level();
    }

    static int storedLevel() throws Exception {
        // Throws if the store does not exist. Only the first byte of one record is read.
        RecordStore rs = RecordStore.openRecordStore("LEVEL", false);
        byte[] data = rs.enumerateRecords(null, null, false).nextRecord();
        rs.closeRecordStore();
        return data[0];
    }
}
