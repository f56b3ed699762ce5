/*
 * Draws text from one strip image that holds the glyphs side by side. A character's glyph spans
 * font_offsets[i] up to font_offsets[i+1], so the offsets array needs one more entry than the
 * character list; drawString and measure add up these widths.
 */
package BigBrother;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {
    public char[] font_chars = null;
    public int[] font_offsets = null;

    public Image fontImage = null;

    public BitmapFont(Image image, char[] chars, int[] offsets) {
        fontImage = image;
        font_chars = chars;
        font_offsets = offsets;
    }

    /**
     * Characters not in font_chars map to index 0, so they draw and measure as the first glyph.
     */
    public final int indexByChar(char c) {
        for (int i = 0; i < font_chars.length; i++) {
            if (c == font_chars[i]) return i;
        }
        return 0;
    }

    public final int drawChar(char c, Graphics g, int x, int y) {
        int index = indexByChar(c);

        int offset = font_offsets[index];
        int wide = font_offsets[(index + 1)]  - font_offsets[index]  ;
        // The clip keeps only the glyph box visible while the whole strip is shifted left by its
        // offset; with offsets {0,5,9}, glyph 1 is 4 wide and the strip is drawn at x-5.
        g.setClip(x, y, wide, fontImage.getHeight());
        g.drawImage(fontImage, x - offset, y, Graphics.TOP | Graphics.LEFT);

        return wide;
    }

    public final int measure(String str) {
        int total = 0;
        int i = 0;
        while (i < str.length()) {
            int index = indexByChar(str.charAt(i));
            total += font_offsets[(index + 1)]  - font_offsets[index]  ;
            i++;
        }
        return total;
    }

    public final int drawString(String str, Graphics g, int x, int y) {
        int offset = 0;
        int i = 0;
        while (i < str.length()) {
            offset += drawChar(str.charAt(i), g, x + offset, y);
            i++;
        }
        return offset;
    }
}
