/*
 * Single-frame tile whose tryMove always returns true; Level places frame 31, hidden, at the start
 * cell.
 */
package BigBrother;

public class SolidTile extends Tile
{
  public SolidTile (int frame)
  {
    super (frame, frame);
    
    if (frame == 31) //-- Marker tile; stays invisible.
      visible = false;
  }
  
  public final boolean tryMove (int direction) { return true; }
}
