package BigBrother;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import app.game.ByteChain;
import app.game.Scene;
import app.storage.ImageLoader;

/**
 * Text resources and the 10-pixel font of /Tiles/font.png that shows them, a page at a time.
 */
public class TextFile {
    /**
     * Order must match the glyphs in the strip from left to right. Glyph i spans fontOffsets[i] to
     * fontOffsets[i+1], so ' ' is 3 pixels wide and 'A' is 5.
     */
    public static final char[] fontChars = {
        ' ', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
        'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8',
        '9', '.', ',', '!', '?', '\'', '-', ':', '(', ')', '/', '#', '*'
    };

    /**
     * Start x of each glyph in the font strip, one more than fontChars; the last is its width.
     */
    public static final int[] fontOffsets = {
        0, 3, 8, 13, 18, 23, 28, 33, 38, 43, 45, 50, 55, 60, 66, 71, 76, 81, 86, 91, 96, 101,
        106, 111, 117, 122, 127, 132, 137, 140, 145, 150, 155, 160, 165, 170, 175, 180, 182, 184,
        186, 191, 193, 197, 199, 202, 205, 209, 215, 219
    };

    public BitmapFont font = null;

    public TextFile() {
        font = new BitmapFont(ImageLoader.loadImage("/Tiles/font.png"), fontChars, fontOffsets);
    }

    /**
     * The resource's lines, split at '\n' with '\r' dropped; blank lines are kept.
     */
    public static final String[] readLines(String resource) {
        ByteChain lines = new ByteChain();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            // A missing resource gives null here. The read then throws, the catch prints the name,
            // and whatever was read so far is still returned.
            InputStream in = Main.instance.getClass().getResourceAsStream(resource);
            for (int c = in.read(); c >= 0; c = in.read()) {
                if (c == '\n') {
                    lines.appendBytes(line.toByteArray());
                    line.reset();
                } else if (c != '\r') {
                    line.write(c);
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println("ReadLines Error: " + resource);
        }
        // Runs after a failed read too. A last line without '\n' is kept, but a trailing '\n' adds
        // no empty line after it.
        if (line.size() > 0)
            lines.appendBytes(line.toByteArray());
        String[] result = new String[lines.count];
        for (int i = 0; i < result.length; i++)
            result[i] = lines.getString(i);
        return result;
    }

    /**
     * Fills the play area, g translated to it, with a white page and centres the lines on it.
     */
    public final void draw(Graphics g, String[] lines) {
        g.setColor(0, 0, 0);
        // drawRect covers width + 1 pixels, so this outline lies one pixel outside the page on
        // every side.
        g.drawRect(-1, -1, Scene.areaWidth + 1, Scene.areaHeight + 1);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, Scene.areaWidth, Scene.areaHeight);
        // Vertical centring: 3 lines of a 10-pixel font in 128 pixels start at y=49.
        int y = (Scene.areaHeight - font.fontImage.getHeight() * lines.length) / 2;
        for (int i = 0; i < lines.length; i++) {
            // An odd leftover pixel puts the line one pixel left of centre.
            font.drawString(lines[i], g, (Scene.areaWidth - font.measure(lines[i])) / 2, y);
            y += font.fontImage.getHeight();
        }
    }
}
