/*
 * Loads a numbered level from a binary resource into a static tile grid, choosing each tile's
 * class from its byte. It then paints every tile once into a single image and centres it when
 * smaller than the play area. load returns true when the resource is missing or reading fails and
 * false on success; getTile, setTile and unload work on the grid it builds.
 */
package BigBrother;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.Scene;

public class Level
{
  public static int
  width = 0,
  height = 0,
  startX = 0,
  startY = 0,
  levelNumber = 0,
  highestLevel = 0;
  
  public static byte[] floorTable = null;
  
  private static Tile[][] tiles = null;
  public static Image image;
  public static int actorCount, cameraX, cameraY;
  
  public static final boolean load (int l)
  {
    try
    {
      levelNumber = l;
      
      byte[] data = new byte[1024];
      
      if (floorTable == null)
      {
        floorTable = new byte[20];
        InputStream floors = Main.instance.getClass ().
          getResourceAsStream ("/floors.txt");
        floors.read (floorTable, 0, floorTable.length);
        floors.close ();
      }
      
      // Zero-pads to two digits: 7 gives /level07.bin, 12 gives /level12.bin.
      String filename = new String
      (
        "/level" +
        (l < 10 ? "0" : "") + l + ".bin"
      );
      
      InputStream level = Main.instance.getClass ().
        getResourceAsStream (filename);
          
      if (level == null)
        return true;
      
      // One read of up to 1024 bytes. Byte 0 is the width and byte 1 the height, then one byte per
      // tile row by row, so cell x, y sits at 2 + x + y × width.
      level.read (data, 0, data.length);
      level.close ();
      
      actorCount = 0;
      
      width = data[0];
      height = data[1];
      
      image = Image.createImage (width * 8, height * 8); //-- Eight pixels per tile.
      
      tiles = new Tile[width][height];
      
      for (int y = 0; y < height; y++)
      {
        for (int x = 0; x < width; x++)
        {
          int localFrame = data[x + 2 + (y * width)];
          if (localFrame < 0) localFrame = 256 + localFrame; //-- Unsigned.
          
          // Blocks of eight frames pick the class: 0–7 camera, 8–15 reflector, 16–23 actor, 30
          // avatar, 39 start, other values to 47 solid, 48 and up Blocker. Cases 3 and 4 fall
          // through, so 27 gives SolidTile(27), while 39 records the start and places
          // SolidTile(31).
          switch (localFrame / 8) //-- Each tile is contained in one tileset.
          {
            default:
              setTile (x, y, new Blocker (localFrame));
              break;
              
            case 0: //-- Camera.
              setTile (x, y, new PulsingTile (localFrame));
              // Only the last camera found in scan order is kept.
              cameraX = x;
              cameraY = y;
              break;
              
            case 1: //-- Mirror.
              setTile (x, y, new ReflectorTile (localFrame));
              break;
              
            case 2: //-- Sprites.
              setTile (x, y, new SpriteTile (localFrame));
              actorCount++;
              break;
              
            case 3:
              if (localFrame == 30) //-- Avatar.
              {
                setTile (x, y, new Avatar ());
                break;
              }
              
            case 4:
              if (localFrame == 39) //-- End of tileset.
              {
                startX = x;
                startY = y;
                setTile (x, y, new SolidTile (31));
                break;
              }
              
            case 5: //-- Solid tiles.
              setTile (x, y, new SolidTile (localFrame));
              break;
          }
        }
      }
      
      data = null;
      filename = null;
      level = null;
      System.gc ();
      
      Graphics g = image.getGraphics (); //-- Welcome to our large sprite!
      
      g.setClip (0, 0, image.getWidth (), image.getHeight ());
      
      for (int y = 0; y < height; y++)
      {
        for (int x = 0; x < width; x++)
        {
          getTile (x, y).draw (g); //-- Draw all the tiles!
        }
      }
      
      // A level narrower than the area is centred: 20 tiles is 160 pixels, so within 176 the
      // offset is 8.
      if ((width * 8) < Scene.areaWidth)
        Tile.offsetX = (Scene.areaWidth - (width * 8)) / 2;
      
      if ((height * 8) < Scene.areaHeight)
        Tile.offsetY = (Scene.areaHeight - (height * 8)) / 2;
      
    } catch (IOException e) { return true; } //-- Missing level.
    
    return false;
  }
  
  /**
   * Yields null, and logs, when no grid is loaded or x or y lies outside it, so callers must
   * check.
   */
  public static final Tile getTile (int x, int y)
  {
    if (tiles != null)
    if (x >= 0 && y >= 0 && x < width && y < height)
      return tiles[x][y];
    
    System.out.println ("Returned empty tile");
    return null;
  }
  
  public static final void setTile (int x, int y, Tile tile)
  {
    // Position is set before storing so subclasses overriding setPosition can place their attached
    // sprites. There is no bounds check, so x and y must lie in the grid.
    tile.setPosition (x, y);
    
    tiles[x][y] = tile;
  }
  
  public static final void unload ()
  {
    tiles = null;
    image = null;
  }
}
