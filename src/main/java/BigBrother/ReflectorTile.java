package BigBrother;

public class ReflectorTile extends Tile
{
  public MirrorTile mirror = null;
  
  public ReflectorTile (int frame)
  {
    super (8, 15); //-- Frame range of this tile type.
    
    setFrame (frame); //-- Set the base frame of the sprite.
    visible = false; //-- Hide the base sprite so we don't render twice.
    
    mirror = new MirrorTile ();
    // Mirror image follows the tile frame index and must be resynced whenever the frame changes.
    mirror.frame = getFrameIndex ();
  }
  
  public final void setPosition (int x, int y) //-- Attach with base pos.
  {
    super.setPosition (x, y);
    
    // Mirror is drawn 2 pixels left and 3 up from the cell.
    mirror.moveTo ((tileX * 8) - 2, (tileY * 8) - 3);
  }
  
  public final void advanceFrame ()
  {
    super.advanceFrame ();
    
    mirror.frame = this.getFrameIndex ();
    
    if (LevelScene.mirrorSound != null)
      LevelScene.mirrorSound.play (1);
  }
}
