package BigBrother;

/**
 * Hidden tile that keeps a marker placed in pixel space one pixel above and left of its cell.
 */
public class Avatar extends Tile {
    public CrateTile marker = null;

    public Avatar() {
        super(16, 23);
        visible = false;
        marker = new CrateTile();
    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        // Marker coordinates are pixels, tile coordinates times 8 minus 1.
        marker.moveTo(tileX * 8 - 1, tileY * 8 - 1);
    }
}
