/*
 * Shows a splash image centred on the screen for the first 30 frame ticks, then switches to the
 * menu.
 */
package BigBrother;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.GameView;
import app.game.Scene;
import app.storage.ImageLoader;

public class OverloadScreen extends Scene {
    private Image overloadImage = null;
    private Image spareImage = null;


    public OverloadScreen() {
        overloadImage = ImageLoader.loadImage("/overloaded.png");
    }

    public final void draw(Graphics g) {
        if (overloadImage != null) {
            if (frameTicks < 30) {
                g.drawImage(overloadImage, viewWidth / 2, viewHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (frameTicks == 30) {
                GameView.setScene(new MenuScreen());
            }
        }
    }
}
