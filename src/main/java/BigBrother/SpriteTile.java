package BigBrother;

public class SpriteTile extends Tile
{
  public CharacterSprite animator = null; //-- Animate sprite tiles.
  
  public int[] frames = new int[16]; //-- Custom animation frames model.
  
  public SpriteTile (int pFrame)
  {
    super (16, 23); //-- Frame range of this tile type.
    
    setFrame (pFrame); //-- Set the base frame of the sprite.
    
    for (int i = 0; i < frames.length; i++) //-- Setup animation paterns.
    {
      // Each sprite frame owns two images: e.g. frame 18 uses image 4, and image 5 for the last
      // step.
      frames[i] = ((pFrame - 16) * 2);
    }
    frames[frames.length-1] = (((pFrame - 16) * 2) + 1); //-- Last frame uses the alternate image.
    
    visible = false; //-- Hide the base sprite so we don't render twice.
    
    animator = new CharacterSprite ();
    // The array is shared, not copied, so edits to frames change the animation.
    animator.frames = frames; //-- Take reference of the base animation.
  }
  
  public final void setPosition (int x, int y) //-- Attach with base pos.
  {
    super.setPosition (x, y);
    
    // Overlay is offset 4 pixels left and 8 up from the 8-pixel cell.
    animator.moveTo ((tileX * 8) - 4, (tileY * 8) - 8);
  }
  
  public final boolean tryMove (int j) { return false; } //-- Cant touch.
}
