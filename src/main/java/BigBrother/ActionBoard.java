/*
 * Draws a clapperboard with a centred text label and moves one step through a sequence of label
 * indices, such as INTRO, FAILED or COMPLETED, on each paint call. The constructor loads the font
 * and board images. paint returns false while steps remain and true once the sequence is used up,
 * so callers keep calling it each frame until it reports finished.
 */
package BigBrother;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.Scene;
import app.storage.ImageLoader;

public class ActionBoard
{
  public static final char[] charset =
  {
    'A', 'C', 'T', 'I', 'O', 'N', '1', '2', '3', '4', '5', '6', '7', '8',
    '9', '0', 'L', 'E', 'V', 'U', ' '
  };
  
  public static final int[] charOffsets =
  {
    0, 9, 16, 23, 27, 36, 44, 51, 59, 67, 76, 85, 93, 102, 110, 118, 126,
    132, 138, 147, 154, 158
  };
  
  /**
   * Indices into labels, one per paint call: 34 steps of LEVEL, seven each of 3, 2 and 1, then 13
   * of ACTION, 68 in all.
   */
  public static final int[] INTRO =
  {
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3,
    3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4
  };
  
  public static final int[] FAILED = { 5, 5, 5, 5, 5, 5, 5, 5, 5 };
  public static final int[] COMPLETED = { 6, 6, 6, 6, 6, 6, 6, 6, 6 };
  
  public  static final String[] labels = { "LEVEL", "3", "2", "1", "ACTION", "CUT", "COOL" };
  
  public Image board = null; //-- Board background.
  public int step = 0; //-- Current sequence step.
  
  public BitmapFont font = null; //-- Board lettering.
  
  public int[] actions; //-- Queued action frames.
  
  public boolean firstDraw = true; //-- Play the clapper sound, if true.
  
  public ActionBoard (int[] actions)
  {
    this.actions = actions;
    
    font = new BitmapFont
    (
      ImageLoader.loadImage ("/Tiles/Action/typo.png"),
      charset,
      charOffsets
    );
    
    board = ImageLoader.loadImage ("/Tiles/Action/board.png");
  }
  
  public final boolean paint (Graphics g) //-- Returns true when finished.
  {
    int x = (Scene.areaWidth - 48) / 2, y = (Scene.areaHeight  - 48) / 2;
    
    if (step < actions.length) //-- Are there still actions to perform?
    {
      // Steps whose label equals the sequence's last label play the clapper once and show board
      // rows 61 to 109 at y + 12. Other steps show rows 0 to 60 at y. In FAILED and COMPLETED
      // every step matches.
      if (actions[step] == actions[actions.length-1])
      {
        if (firstDraw && LevelScene.clapperSound != null)
        {
          firstDraw = false;
          LevelScene.clapperSound.play (1);
        }
        
        g.clipRect (x, y + 12, 50, 49);
        g.drawImage (board, x, y + 12 - 61, Graphics.TOP | Graphics.LEFT);
      }
      
      else
      {
        g.clipRect (x, y, 50, 61);
        g.drawImage (board, x, y, Graphics.TOP | Graphics.LEFT);
      }
      
      g.clipRect (0, 0, Scene.viewWidth, Scene.viewHeight);
      
      String s = labels[actions[step]];
      // Label 0 gets the level number appended, padded so that 5 gives LEVEL 5 while 12 gives
      // LEVEL12.
      if (actions[step] == 0)
        s += ((Level.levelNumber < 10) ? " " : "") + Level.levelNumber;
      
      x += 26 - (font.measure (s) / 2);
      y += (Layout.TEXT_CENTER_Y - (font.fontImage.getHeight () / 2));
      font.drawString (s, g, x, y);
      
      step++;
      
      return false;
    }
    
    return true;
  }
  
  private static class Layout
  {
    public static final int TEXT_CENTER_Y = 46; //-- Proper vertical positioning.
  }
}
