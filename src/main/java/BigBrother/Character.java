/*
 * A 16 by 16 sprite that loads the character image on each construction and moves to the given
 * position. Its frames are set from outside, as EndScreen does with walkFrames and frameTable.
 */
package BigBrother;

import app.storage.ImageLoader;

public class Character extends Sprite
{
  public static final int[] frameTable =
  {
    8, 8, 8, 8, 8, 8, 9, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
    8, 8, 8, 8, 8, 8, 9, 8, 8, 8, 8, 8, 8, 8,
    10, 10, 10, 10, 10, 10, 10, 8, 8, 8
  };
  
  //-- Custom animation frames;
  
  public static final int[] downFrames = { 0, 0, 0, 0, 1, 1, 1, 1 };
  public static final int[] upFrames = { 2, 2, 2, 2, 3, 3, 3, 3 };
  public static final int[] rightFrames = { 4, 4, 4, 4, 5, 5, 5, 5 };
  public static final int[] leftFrames = { 6, 6, 6, 6, 7, 7, 7, 7 };
  
  public Character (int x, int y)
  {
    super (16, 16);
    
    image = ImageLoader.loadImage ("/Tiles/character.png");
    
    moveTo (x, y);
  }
}
