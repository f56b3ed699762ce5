package BigBrother;

public class PulsingTile extends Tile
{
  /**
   * Static, so only the camera built last is held here; each new PulsingTile replaces it.
   */
  public static CameraTile light = null; //-- Pulsing light tile.
  
  public int[] frames = new int[8]; //-- Eight frames (see image).
  
  public PulsingTile (int frame)
  {
    super (0, 7); //-- Frame range of this tile type.
    
    setFrame (frame); //-- Set the base frame of the sprite.
    visible = false; //-- Hide the base sprite so we don't render twice.
    
    light = new CameraTile ();
    light.frames = frames;
    updateFrames ();
  }
  
  public final void setPosition (int x, int y) //-- Attach with base pos.
  {
    super.setPosition (x, y);
    
    // Light is drawn 2 pixels up and left of the 8-pixel cell.
    light.moveTo ((tileX * 8) - 2, (tileY * 8) - 2);
  }
  
  public final void updateFrames ()
  {
    int base = this.getFrameIndex ();
    frames[0] = base;
    frames[1] = base;
    frames[2] = base;
    frames[3] = base;
    // Second half of the cycle uses the image eight frames later, e.g. base 3 alternates with 11.
    frames[4] = base + 8;
    frames[5] = base + 8;
    frames[6] = base + 8;
    frames[7] = base + 8;
  }
  
  public final void advanceFrame ()
  {
    super.advanceFrame ();
    // Frames must be rebuilt after advancing or the light keeps the old direction.
    this.updateFrames ();
    
    if (LevelScene.cameraTurningSound != null)
      LevelScene.cameraTurningSound.play (1);
  }
  
  public final boolean tryMove (int j) { return false; } //-- Cant touch.
}
