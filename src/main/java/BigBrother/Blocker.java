package BigBrother;

/**
 * Fixed single-frame tile; always refuses to move, which also stops any push chain behind it.
 */
public class Blocker extends Tile {
    public Blocker(int frame) {
        super(frame, frame);
    }

    public final boolean tryMove(int direction) {
        return false;
    }
}
