package BigBrother;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.game.GameView;
import app.game.Scene;

/**
 * Runs the game's MIDlet in this JVM with MicroEmulator's headless phone, and plays it by keys.
 * Record stores are files in a home folder of this JVM's own, so they outlive a restart.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = '*', POUND = '#';

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet and waits for the logo, then the menu. */
    static void start() throws Exception {
        if (System.getProperty("phone.home") == null) {
            File home = Files.createTempDirectory("phone").toFile();
            System.setProperty("phone.home", home.getPath());
            System.setProperty("user.home", home.getPath());
        }
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "BigBrother.Main"});
        waitFor(() -> scene() instanceof OverloadScreen);
        waitFor(() -> scene() instanceof MenuScreen);
    }

    static Scene scene() throws Exception {
        Field f = GameView.class.getDeclaredField("scene");
        f.setAccessible(true);
        return (Scene) f.get(null);
    }

    static LevelScene level() throws Exception {
        return (LevelScene) scene();
    }

    static void waitFor(Condition c) throws Exception {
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
        Thread.sleep(150);
    }

    /** Picks a menu item from wherever the highlight is, once the menu is current. */
    static void choose(int item) throws Exception {
        waitFor(() -> scene() instanceof MenuScreen);
        while (MenuScreen.selectedIndex != item)
            tap(MenuScreen.selectedIndex < item ? DOWN : UP);
        tap(FIRE);
    }

    /** Starts a level from the menu and waits until its intro board has gone. */
    static LevelScene play(int item) throws Exception {
        Scene menu = scene();
        choose(item);
        waitFor(() -> scene() != menu && scene() instanceof LevelScene && level().initStep == 100
                && level().pendingDialog == null);
        return level();
    }

    /** Holds an arrow until the player has stepped, so one step is taken. */
    static void step(int key) throws Exception {
        LevelScene s = level();
        int x = s.tileX, y = s.tileY;
        down(key);
        waitFor(() -> s.tileX != x || s.tileY != y);
        up(key);
        waitFor(() -> s.offsetX == 0 && s.offsetY == 0);
    }

    /** Holds fire until the camera rolls, then lets go. */
    static void roll() throws Exception {
        LevelScene s = level();
        down(FIRE);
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
        for (int i = 0; i < keys.length(); i++)
            tap(keys.charAt(i));
    }

    static int storedLevel() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("LEVEL", false);
        byte[] data = rs.enumerateRecords(null, null, false).nextRecord();
        rs.closeRecordStore();
        return data[0];
    }
}
