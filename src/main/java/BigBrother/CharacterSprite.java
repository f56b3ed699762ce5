/*
 * A tile that can never be pushed, so every push into it fails.
 */
package BigBrother;

import javax.microedition.lcdui.Image;

import app.storage.ImageLoader;

/**
 * Sprite drawn from the character sheet, which the first instance loads into a static field and
 * every later instance shares.
 */
public class CharacterSprite extends Sprite {
    public static Image characterImage = null;

    public CharacterSprite() {
        super(16, 16);
        if (characterImage == null)
            characterImage = ImageLoader.loadImage("/Tiles/characters.png");
        image = characterImage;
    }
}
