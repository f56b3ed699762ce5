/*
 * A 12 by 14 non-animating sprite sharing one mirror image loaded on first construction;
 * ReflectorTile sets its frame.
 */
package BigBrother;

import javax.microedition.lcdui.Image;

import app.storage.ImageLoader;

public class MirrorTile extends Sprite
{
  public static Image mirrorImage = null;
  
  public MirrorTile ()
  {
    super
    (
      12,
      14
    );
    
    if (mirrorImage == null)
      mirrorImage = ImageLoader.loadImage ("/Tiles/mirrors.png");
    animating = false;
    image = mirrorImage;
  }
}
