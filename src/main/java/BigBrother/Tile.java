/*
 * A cell on an 8-pixel grid, drawn as a floor pattern with an optional frame from the shared tile
 * sheet on top. A frame number maps to a sheet offset with eight frames per sheet row, and
 * advanceFrame cycles through the tile's frame range. tryMove pushes recursively: the neighbouring
 * tile must move first, and only then does this tile take its cell in the Level grid. The static
 * offsets shift the drawing of every tile, and both images are loaded once and shared.
 */
package BigBrother;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.storage.ImageLoader;

public class Tile {
    public static int offsetX;
    public static int offsetY;
    public static Image tilesImage = null;
    public static Image floorsImage = null;
    public int tileX;
    public int tileY;
    private int frame;
    public int firstFrame;
    public int lastFrame;
    public int frameOffsetX;
    public int frameOffsetY;
    public boolean visible = true;

    public Tile(int first, int last) {
        firstFrame = first;
        lastFrame = last;
        setFrame(first);
    }

    public static final void loadTiles() {
        if (tilesImage == null)
            tilesImage = ImageLoader.loadImage("/Tiles/tiles.png");
    }

    public static final void loadFloors() {
        if (floorsImage == null)
            floorsImage = ImageLoader.loadImage("/Tiles/floors.png");
    }

    public final int getFrameIndex() {
        return frame - firstFrame;
    }

    public final void setFrame(int f) {
        frame = f;
        // Frame 35 gives frameOffsetX 24 and frameOffsetY (4 - 3) * 8 = 8, so the sheet's top row
        // holds frames 24 to 31.
        frameOffsetX = (frame % 8) * 8;
        frameOffsetY = (frame / 8 - 3) * 8;
    }

    public void setPosition(int x, int y) {
        tileX = x;
        tileY = y;
    }

    public void advanceFrame() {
        frame++;
        // Wraps past lastFrame, so a range of 34 to 35 alternates 34, 35, 34.
        if (frame > lastFrame)
            frame = firstFrame;
        setFrame(frame);
    }

    public boolean tryMove(int direction) {
        int nx = tileX + LevelScene.dirDx[direction];
        int ny = tileY + LevelScene.dirDy[direction];
        Tile next = Level.getTile(nx, ny);
        // A null neighbour blocks the move, and so does a neighbour that refuses it; a row of
        // movable tiles shifts as one chain.
        if (next != null && next.tryMove(direction)) {
            // setPosition can be overridden, so a subclass's extra state, such as Avatar's crate,
            // follows the tile.
            setPosition(nx, ny);
            Level.setTile(nx, ny, this);
            return true;
        }
        return false;
    }

    public final void draw(Graphics g) {
        int x = offsetX + tileX * 8;
        int y = offsetY + tileY * 8;
        // The floor alternates by tile parity: an odd tileX shifts the floor sheet 8 pixels left.
        int fx = (tileX & 1) * 8;
        // floor row is picked by the level's floor digit character
        int fy = ((tileY & 1) + (Level.floorTable[Level.levelNumber] - 48) * 2) * 8;
        if (floorsImage != null) {
            // Both images are drawn shifted under an 8 by 8 clip, so only this cell's slice of
            // each sheet appears.
            g.clipRect(x, y, 8, 8);
            g.drawImage(floorsImage, x - fx, y - fy, Graphics.TOP | Graphics.LEFT);
        }
        if (tilesImage != null && visible)
            g.drawImage(tilesImage, x - frameOffsetX, y - frameOffsetY,
                        Graphics.TOP | Graphics.LEFT);
        // clipRect only narrows the clip, so it is reset to the level image size here; without
        // this, later drawing would stay confined to this cell.
        g.setClip(0, 0, Level.image.getWidth(), Level.image.getHeight());
    }

    public static final void resetOffsets() {
        offsetX = 0;
        offsetY = 0;
    }
}
