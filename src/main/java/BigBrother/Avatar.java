package BigBrother;

/**
 * Hidden tile that keeps its crate sprite in pixel space one pixel above and left of its cell.
 */
public class Avatar extends Tile {
    public CrateTile crate = null;

    public Avatar() {
        super(16, 23);
        visible = false;
        crate = new CrateTile();
    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        // Crate coordinates are pixels, tile coordinates times 8 minus 1.
        crate.moveTo(tileX * 8 - 1, tileY * 8 - 1);
    }
}
