/*
 * A 13 by 13 sprite whose camera image is loaded once and shared by all instances.
 */
package BigBrother;

import javax.microedition.lcdui.Image;

import app.storage.ImageLoader;

public class CameraTile extends Sprite
{
  public static Image cameraImage = null;
  
  public CameraTile ()
  {
    super (13, 13);
    
    if (cameraImage == null)
      cameraImage = ImageLoader.loadImage ("/Tiles/cameras.png");
    image = cameraImage;
  }
}
