/*
 * A 10 by 10 non-animating sprite that shares one crate image, loaded when the first crate is
 * built.
 */
package BigBrother;

import javax.microedition.lcdui.Image;

import app.storage.ImageLoader;

public class CrateTile extends Sprite
{
  public static Image crateImage = null;
  
  public CrateTile ()
  {
    super
    (
      10,
      10
    );
    
    if (crateImage == null)
      crateImage = ImageLoader.loadImage ("/Tiles/crate.png");
    animating = false;
    image = crateImage;
  }
}
