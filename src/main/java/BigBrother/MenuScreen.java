/*
 * Shows the main menu of five items over a floor pattern and starts the scene that is chosen. The
 * constructor registers all menu images in an ImageCache, and draw paints nothing until hasImages
 * reports them ready; the cache is cleared before each scene change or exit. LevelScene also uses
 * drawBackground as its loading screen.
 */
package BigBrother;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.GameApp;
import app.game.GameView;
import app.game.Scene;
import app.storage.ImageCache;
import app.storage.ImageLoader;

public class MenuScreen extends Scene {
    /**
     * Static, so the highlighted item is kept when the menu is shown again.
     */
    public static int selectedIndex = 0;
    /**
     * Screen positions of each item's highlight image, in the order of hiliteIndices: continue,
     * new game, about, help, quit.
     */
    public int[] itemX = {37, 33, 45, 51, 50};
    public int[] itemY = {63, 75, 87, 99, 111};
    public int backgroundIndex;
    public int floorsIndex;
    public int[] hiliteIndices;
    public boolean firstDraw = true;
    public ImageCache imageCache = new ImageCache();

    public MenuScreen() {
        hiliteIndices = new int[5];
        backgroundIndex = imageCache.loadImage("/Menu/background.png");
        floorsIndex = imageCache.loadImage("/Tiles/floors.png");
        hiliteIndices[0] = imageCache.loadImage("/Menu/continue_hilite.png");
        hiliteIndices[1] = imageCache.loadImage("/Menu/new_game_hilite.png");
        hiliteIndices[2] = imageCache.loadImage("/Menu/about_hilite.png");
        hiliteIndices[3] = imageCache.loadImage("/Menu/help_hilite.png");
        hiliteIndices[4] = imageCache.loadImage("/Menu/quit_hilite.png");
    }

    public static final void drawBackground(Graphics g, Image floorsImage, boolean fullHeight) {
        // Picks one of four 16 px high floor rows at random for the whole screen.
        int rowOffset = 2 * (Math.abs(new Random().nextInt()) % 4);
        int x;
        int y;
        for (x = 0; x < viewWidth / 8; x++) {
            for (y = 0; y < viewHeight / 8; y++) {
                g.setClip(x * 8, y * 8, 8, 8);
                // Each 8x8 cell shows the image shifted by (x&1)*8 across and by (y&1)*8 plus
                // rowOffset*8 down, so every 2x2 block of cells repeats one 16x16 floor tile; with
                // rowOffset 4, an odd row reads image pixels 40 to 47.
                g.drawImage(floorsImage, (x - (x & 1)) * 8, (y - (y & 1) - rowOffset) * 8, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The full version adds the banner on tall screens and draws the loading text in play-area
        // coordinates.
        if (fullHeight) {
            if (viewHeight > 170) {
                Image backgroundImage = ImageLoader.loadImage("/Menu/background.png");
                g.setClip(0, 10, viewWidth, 45);
                g.setColor(20, 8, 58);
                g.fillRect(0, 18, viewWidth, 30);
                g.drawImage(backgroundImage, baseX, 10, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, viewWidth, viewHeight);
            }
            g.setClip(0, 0, viewWidth, viewHeight);
            g.translate(baseX, baseY + (viewHeight > 170 ? 25: 0));
            new TextFile().draw(g, TextFile.readLines("/loading.txt"));
        }
    }

    public final void draw(Graphics g) {
        if (imageCache.hasImages()) {
            // The floor and the banner band are painted only once; later frames repaint only the
            // play area.
            if (firstDraw) {
                firstDraw = false;
                drawBackground(g, imageCache.getImage(floorsIndex), false);
                g.setClip(0, 0, viewWidth, viewHeight);
                g.setColor(20, 8, 58);
                g.fillRect(0, baseY + 8, viewWidth, 30);
            }
            g.translate(baseX, baseY);
            g.setClip(0, 0, areaWidth, areaHeight);
            g.drawImage(imageCache.getImage(backgroundIndex), 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(imageCache.getImage(hiliteIndices[selectedIndex]), itemX[selectedIndex], itemY[selectedIndex], Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void onKeyReleased(int key, int action) {
        switch (action) {
            case Canvas.UP:
                // Clamped to the five items, with no wrap-around.
                selectedIndex = Math.max(selectedIndex - 1, 0);
                break;
            case Canvas.DOWN:
                selectedIndex = Math.min(selectedIndex + 1, 4);
                break;
            case Canvas.FIRE:
                switch (selectedIndex) {
                    case 0:
                        imageCache.clear();
                        // Continue starts at the highest saved level.
                        GameView.setScene(new LevelScene(Level.highestLevel));
                        break;
                    case 1:
                        // New game resets the in-memory highest level; the LevelScene(1)
                        // constructor then raises it to 1 and saves that value.
                        Level.highestLevel = 0;
                        imageCache.clear();
                        GameView.setScene(new LevelScene(1));
                        break;
                    case 2:
                        imageCache.clear();
                        GameView.setScene(new EndScreen(false));
                        break;
                    case 3:
                        imageCache.clear();
                        // Help runs the level 0 tutorial.
                        GameView.setScene(new LevelScene(0));
                        break;
                    case 4:
                        imageCache.clear();
                        GameApp.instance.exit();
                        break;
                }
                break;
        }
        // Pound quits whichever item is selected.
        if (key == Canvas.KEY_POUND) {
            imageCache.clear();
            GameApp.instance.exit();
        }
    }
}
