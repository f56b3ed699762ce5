/*
 * Starts the game and keeps the highest level reached as a single-byte record in the record store
 * named LEVEL. The constructor sets the 128x128 play area, initGame reads the saved level and
 * shows the splash screen, and LevelScene calls saveLevel when a new level is reached.
 */
package BigBrother;

import app.game.GameApp;
import app.game.GameView;
import app.game.Scene;
import app.storage.RecordStoreHelper;

public class Main extends GameApp {
    public static String name = new String();
    public static Scene currentScene = null;
    public static Main midlet;
    public static long startTime = 0L;

    public Main() {
        midlet = this;
        Scene.areaWidth = 128;
        Scene.areaHeight = 128;
    }

    public final void initGame() {
        Level.highestLevel = loadLevel();
        GameView.setScene(new OverloadScreen());
    }

    public final int loadLevel() {
        // A missing record is created with the value 1, which is also returned.
        byte[] data = new byte[1];
        RecordStoreHelper rs = new RecordStoreHelper("LEVEL");
        data[0] = 1;
        if (rs.getRecordCount() == 0) {
            rs.appendRecord(data);
        } else {
            data = rs.readRecord(0);
        }
        rs.close();
        return data[0];
    }

    public final void saveLevel(int level) {
        byte[] data = new byte[1];
        RecordStoreHelper rs = new RecordStoreHelper("LEVEL");
        data[0] = (byte) level;
        if (rs.getRecordCount() == 0) {
            rs.appendRecord(data);
        } else {
            rs.writeRecord(0, data);
        }
        rs.close();
    }
}
