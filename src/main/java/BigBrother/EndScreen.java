/*
 * Plays the ending scene. It draws a layered scrolling backdrop, looping credits from about.txt,
 * trees and sprites, and either a car driving across or a character pacing beside it. The first
 * draw only paints the menu background. In driving mode, draws 3 to 29 show end.txt instead. Key
 * releases either skip ahead or feed a digit cheat that sets Level.highestLevel. returnToMenu
 * stops drawing, drops the images and switches to MenuScreen.
 */
package BigBrother;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.GameView;
import app.game.Scene;
import app.storage.ImageLoader;

public class EndScreen extends Scene
{
  public static final int[]
  walkFrames = { 4, 4, 5, 5 }, //-- Adjust idle animation for walking.
  cheatCode = { '6', '3', '9', '8', '6', '6' }; //-- Cheat sequence.
  
  private int step = 0;
  public  static boolean
  unlocked = false;
  
  //-- Media.
  
  private Image curbImage, linesImage, landscapeImage, mountainsImage;
  private Image[] carImages = new Image[2];
  private Image characterImage;
  
  private Image fontImage;
  private Image[] textImages = new Image[5];
  
  private Tree[] trees = new Tree[5]; //-- Endless foilage!
  
  //-- Offsets for scrolling layers.
  
  private int linesOffset = 0,
    curbOffset = 0, landscapeOffset = 0, mountainsOffset = 0;
  
  private int carX = 0; //-- Position for car sprite.
  private Character character = null; //-- Walks to smile at his car!
  
  private boolean accelerating = true;
  
  private int scrollY = 0, lineIndex = 0;
  
  private BitmapFont aboutFont;
  private String[] aboutLines;
  
  private boolean running = true, fastForward = false;
  private int frameCount = 0;
  
  private TextFile endText = null; //-- Ending credits.
  private String[] endLines;
  
  public EndScreen (boolean driving)
  {
    linesImage = ImageLoader.loadImage ("/End/lines.png");
    curbImage = ImageLoader.loadImage ("/End/curb.png");
    landscapeImage = ImageLoader.loadImage ("/End/landscape.png");
    mountainsImage = ImageLoader.loadImage ("/End/mountains.png");
    
    if (driving)
    {
      carImages[0] = ImageLoader.loadImage ("/End/porsche.png");
      carImages[1] = ImageLoader.loadImage ("/End/porsche2.png");
      characterImage = ImageLoader.loadImage ("/End/character.png");
    
      carX = 0 - (carImages[0].getWidth () * 2);
    }
    
    else
    {
      character = new Character (0 - 16, 0);
      character.frames = walkFrames;
      
      carX = 0 - 20;
    }
    
    for (int i = 0; i < trees.length; i++) //-- Setup some nice trees.
      trees[i] = new Tree ((i * (Scene.areaWidth + 68)) / trees.length);
    
    fontImage = ImageLoader.loadImage ("/Tiles/font.png");
    aboutLines = TextFile.readLines ("/about.txt");
    aboutFont = new BitmapFont
    (fontImage, TextFile.fontChars, TextFile.fontOffsets);
  }
  
  public final int drawScrolling (Graphics g, Image img, int offset, int y)
  {
    // Wraps the offset into the image width by subtraction and draws two copies side by side so
    // the strip repeats without a gap. Returning the reduced offset keeps the stored value small.
    // For a 100-pixel image, offset 103 becomes 3, with copies at x -3 and 97.
    while (offset >= img.getWidth ())
      offset -= img.getWidth ();
    
    g.drawImage (img, 0 - offset, y, Graphics.TOP | Graphics.LEFT);
    g.drawImage (img, img.getWidth () - offset, y, Graphics.TOP | Graphics.LEFT);
    
    return offset;
  }
  
  public final void draw (Graphics g)
  {
    if (running)
    {
      // The value before incrementing picks one-off work. The first draw paints the menu
      // background and returns. The third draw loads end.txt in driving mode, then falls through
      // to the shared code.
      switch (frameCount++)
      {
        case 0: //-- Load floors and draw menu.
          Tile.loadFloors ();
          MenuScreen.drawBackground (g, Tile.floorsImage, true);
          return;
          
        case 2: //-- Load long ass text.
          if (carImages[0] != null) //-- With a driving animation.
          {
            endText = new TextFile ();
            endLines = TextFile.readLines ("/end.txt");
          }
          
        default:
      }
      
      if (frameCount >= Layout.TEXT_FRAMES || endText == null)
      {
        // Capping at 100 stops the count from growing without bound, so it never comes round to
        // cases 0 and 2 again.
        if (frameCount > 100)
          frameCount = 100;
        
        endText = null;
        endLines = null;
        
        g.translate (Scene.baseX, Scene.baseY + ((Scene.viewHeight > 170) ? Layout.TALL_SCREEN_SHIFT : 0));
        
        int height = Layout.SKY_BAND;
        
        g.setColor (0x27BFFF);
        g.fillRect (0, 0 * height, Scene.areaWidth, height);
        g.setColor (0x33CCFF);
        g.fillRect (0, 1 * height, Scene.areaWidth, height);
        g.setColor (0x47DFFF);
        g.fillRect (0, 2 * height, Scene.areaWidth, height);
        g.setColor (0xA0E7FF);
        g.fillRect (0, 3 * height, Scene.areaWidth, height);
        
        g.setColor (0x666666);
        g.fillRect (0, Layout.CURB_Y, Scene.areaWidth, Layout.ROAD_HEIGHT);
        
        g.setClip (0, 0, Scene.areaWidth, Scene.areaHeight);
        linesOffset = drawScrolling (g, linesImage, linesOffset + 4, Layout.LINES_Y);
        curbOffset = drawScrolling (g, curbImage, curbOffset + 3, Layout.CURB_Y);
        mountainsOffset = drawScrolling (g, mountainsImage, mountainsOffset + 1, 0);
        
        // Each credit line takes the font height plus 6 pixels; img is its slot in the ring of
        // five cached line images.
        int lineHeight = fontImage.getHeight () + 2 + 4, img = lineIndex % textImages.length;
        scrollY--;
        
        if (scrollY < 0)
        {
          // Every lineHeight frames the next line is rendered, centred, into its slot. A line
          // measuring zero width leaves the slot empty as a gap. lineIndex wraps, so the credits
          // loop.
          scrollY += lineHeight;
          
          int width = aboutFont.measure (aboutLines[lineIndex]);
          if (width > 0)
          {
            textImages[img] = null;
            System.gc ();
            textImages[img] = Image.createImage (Scene.areaWidth, lineHeight - 4);
            aboutFont.drawString (aboutLines[lineIndex], textImages[img].getGraphics (), (Scene.areaWidth - width) / 2, 0);
          }
          
          else textImages[img] = null;
          
          lineIndex = (lineIndex + 1) % aboutLines.length;
        }
        
        // Drawing starts at the slot after the newest, so lines run oldest first from one line
        // above scrollY down to the newest. scrollY falls by one each frame, which moves the text
        // up.
        img = lineIndex % textImages.length;
        
        for (int i = 0; i < textImages.length; i++)
        {
          if (textImages[img] != null)
            g.drawImage (textImages[img], (Scene.areaWidth - textImages[img].getWidth ()) / 2, scrollY + ((i * lineHeight) - lineHeight), Graphics.TOP | Graphics.LEFT);
          img = (img + 1) % textImages.length;
        }
        
        g.setClip (0, 0, Scene.areaWidth, Scene.areaHeight);
        landscapeOffset = drawScrolling (g, landscapeImage, landscapeOffset + 2, Layout.LANDSCAPE_Y);
        
        g.setColor (0x009900);
        g.fillRect (0, Layout.GRASS_Y, Scene.areaWidth, Layout.GRASS_HEIGHT);
        
        for (int i = 0; i < trees.length; i++)
        {
          trees[i].scroll (2);
        }
        
        for (int i = 0; i < Sprite.sprites.length; i++) //-- Smilingly animate!
          Sprite.sprites[i].drawAnimated (g);
        
        if (character == null)
        {
          // The car creeps 1 pixel per frame until centred, then waits unless fastForward is set.
          // Once past the right edge the scene returns to the menu.
          if (fastForward || carX < (Scene.areaWidth - carImages[0].getWidth ()) / 2) //-- Drive now.
            carX++;
          
          g.drawImage (characterImage, carX + Layout.DRIVER_OFFSET_X, Layout.DRIVER_Y, Graphics.TOP | Graphics.LEFT);
          // The car image alternates as the mountain offset steps by one each frame; the driver is
          // drawn first so the car covers it.
          g.drawImage (carImages[((mountainsOffset & 1) == 1) ? 0 : 1], carX, Layout.GROUND_Y, Graphics.TOP | Graphics.LEFT);
          
          if (carX > Scene.areaWidth)
            returnToMenu ();
          
          return;
        }
        
        // Walking mode: the character moves right 1 pixel per frame with walkFrames until 20
        // pixels from the right edge. It then moves left 3 pixels per frame with frameTable until
        // 20 pixels past the left edge, and repeats.
        if (accelerating) //-- We're in the clear, let the car go!
        {
          if (carX < (Scene.areaWidth - 20)) carX++;
          else
          {
            accelerating = false;
            character.frames = Character.frameTable;
          }
        }
        
        else //-- Walk back.
        {
          if (carX > 0 - 20) carX -= 3;
          else
          {
            accelerating = true;
            character.frames = walkFrames;
          }
        }
        
        character.moveTo (carX, Layout.GROUND_Y);
      }
      
      else //-- Show long ass end text.
      {
        g.translate (Scene.baseX, Scene.baseY + ((Scene.viewHeight > 170) ? Layout.TALL_SCREEN_SHIFT : 0));
        endText.draw (g, endLines);
      }
    }
  }
  
  public final void onKeyReleased (int keyCode, int action)
  {
    if (action == Canvas.FIRE || keyCode == '#')
    {
      this.fastForward = true;
      
      if (carImages[0] == null) //-- We cant drive!
        returnToMenu ();
    }
    
    else if (step < cheatCode.length)
    {
      // A wrong key resets to 0 without being rechecked as a first digit, so 6 6 3 9 8 6 6 does
      // not unlock.
      if (cheatCode[step] == keyCode)
      {
        step++;
        if (step == cheatCode.length)
          unlocked = true;
      }
      
      else step = 0;
    }
    
    else
    {
      // After unlock, each later digit adds to the level, capped at 17.
      if (step > cheatCode.length) //-- Every number (0-9) triggers a result.
      {
        // Runs on the second digit after the code: adds that digit, capped at 17, and resets step,
        // so the code must be typed again. It is checked before the branch below so one key cannot
        // both set and add. For example 639866 then 1 then 5 gives 10, then 15.
        step = 0;
        Level.highestLevel = Math.min (Level.highestLevel + keyCode - '0', 17);
      }
      
      if (step == cheatCode.length)
      {
        step++;
        // The first digit after unlock sets the level to 0 or 10.
        Level.highestLevel = Math.min (10 * (keyCode - '0'), 10);
      }
    }
  }
  
  public final void returnToMenu () //-- Cleaning.
  {
    running = false;
    
    curbImage = null;
    linesImage = null;
    landscapeImage = null;
    mountainsImage = null;
    carImages = null;
    characterImage = null;
    
    Sprite.clearAll ();
    System.gc ();
    
    GameView.setScene (new MenuScreen ());
  }
  
  private static class Layout
  {
    /**
     * Rows fit together: the sky bands end at 52, and grass runs from 66 to 88, where the curb and
     * the 40-pixel road begin.
     */
    public static final int TEXT_FRAMES = 30, TALL_SCREEN_SHIFT = 25,
      SKY_BAND = 13, ROAD_HEIGHT = 40, GRASS_Y = 66, LANDSCAPE_Y = 49, CURB_Y = 88,
      LINES_Y = 111, GRASS_HEIGHT = 22, DRIVER_OFFSET_X = 37, DRIVER_Y = 77, GROUND_Y = 80;
  }
}
