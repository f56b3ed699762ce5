/*
 * Scenery sprite that scrolls left and, once x passes -34, respawns just past the right edge of
 * the play area at a random height. The first tree creates the image and the random generator, and
 * every tree shares them.
 */
package BigBrother;

import java.util.Random;

import javax.microedition.lcdui.Image;

import app.game.Scene;
import app.storage.ImageLoader;

public class Tree extends Sprite {
    public static final int[] defaultFrames = { 0 };
    public static Image treeImage = null;
    public static Random random = null;

    public Tree(int x) {
        super(34, 35);
        if (treeImage == null) {
            treeImage = ImageLoader.loadImage("/End/tree.png");
            random = new Random();
        }
        frames = defaultFrames;
        image = treeImage;
        moveTo(x, randomY());
    }

    public final int spawnX() {
        // Lands 0 to 4 pixels beyond areaWidth, so trees that respawn together do not line up
        // exactly.
        return Scene.areaWidth + Math.abs(random.nextInt()) % 5;
    }

    public final int randomY() {
        // Heights range from 37 to 51.
        return 37 + Math.abs(random.nextInt()) % 15;
    }

    public final void scroll(int dx) {
        x -= dx;
        if (x < -34)
            moveTo(spawnX(), randomY());
        else
            moveTo(x, y);
    }
}
