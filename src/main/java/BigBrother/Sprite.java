/*
 * Keeps every created sprite in one static list ordered by bottom edge, and draws each sprite from
 * a horizontal strip of frames. Callers first restore the map pixels under each sprite's previous
 * position with drawBackdrop, then draw the new frame with drawAnimated, which records that
 * position for the next frame. clearAll empties the list between levels.
 */
package BigBrother;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.Scene;

public class Sprite {

    public static final int[] defaultFrames = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };

    public static Sprite[] sprites = new Sprite[0];

    public int index;

    public int width;

    public int height;

    public int x = 0;

    public int y = 0;

    public int prevX = 0;

    public int prevY = 0;

    public Image image;

    public boolean animating = true;

    public int frame = 0;

    public int[] frames = defaultFrames;

    /**
     * Appends the new sprite to the shared list and stores its slot in index.
     */
    public Sprite(int width, int height) {
        this.width = width;
        this.height = height;
        Sprite[] tmp = new Sprite[sprites.length + 1];
        for (int i = 0; i < sprites.length; i++) {
            tmp[i] = sprites[i];
        }
        tmp[sprites.length] = this;
        index = sprites.length;
        sprites = tmp;
    }

    /**
     * Both entries get their index updated, so moveTo keeps working from the correct slot.
     */
    public final void swap(int from, int to) {
        Sprite spr = sprites[from];
        sprites[from] = sprites[to];
        sprites[to] = spr;
        sprites[from].index = from;
        sprites[to].index = to;
    }

    // Keeps the sprite list sorted by bottom edge so lower sprites are drawn on top.
    public final void moveTo(int newX, int newY) {
        x = newX;
        y = newY;
        // Moves the sprite one place at a time until its bottom edge sits between those of its
        // neighbours.
        while (index > 0 && y + height < sprites[index - 1].y + sprites[index - 1].height) {
            swap(index, index - 1);
        }
        while (index < sprites.length - 1 && y + height > sprites[index + 1].y + sprites[index + 1].height) {
            swap(index, index + 1);
        }
    }

    public final void drawBackdrop(Graphics g) {
        g.clipRect(Tile.offsetX + prevX, Tile.offsetY + prevY, width, height);
        g.drawImage(Level.image, Tile.offsetX, Tile.offsetY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, Scene.areaWidth, Scene.areaHeight);
    }

    public final void drawAnimated(Graphics g) {
        // The frame counter advances once per draw and wraps to 0 after the last entry of frames.
        if (animating && ++frame >= frames.length) {
            frame = 0;
        }
        g.clipRect(Tile.offsetX + x, Tile.offsetY + y, width, height);
        // frames maps the counter to a strip column; for a sprite 16 px wide showing column 3, the
        // image is drawn 48 px to the left.
        g.drawImage(image, Tile.offsetX + x - frames[frame] * width, Tile.offsetY + y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, Scene.areaWidth, Scene.areaHeight);
        prevX = x;
        prevY = y;
    }

    public static final void clearAll() {
        sprites = new Sprite[0];
    }
}
