/*
 * Loads an image by resource path; on failure it prints the path and returns null. It requests a
 * collection whenever free memory is under 25000 bytes.
 */
package app.storage;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageLoader {
    private static boolean loading = false;
    private static String[] names = null;
    private static Image[] images = null;

    private static Image findImage(String name) {
        int i;
        for (i = 0; i < images.length; i++)
            if (name.compareTo(names[i]) == 0)
                return images[i];
        return null;
    }

    public static final Image loadImage(String path) {
        Image img = null;
        try {
            // With no name table the image is created from the resource; otherwise it is looked up
            // in the parallel names and images arrays by exact string match.
            if (images == null)
                img = Image.createImage(path);
            else
                img = findImage(path);
            // A failed lookup takes the same reporting path as a missing resource.
            if (img == null)
                throw new IOException();
        } catch (IOException e) {
            System.out.println("LoadImage Error: " + path);
        }
        if (Runtime.getRuntime().freeMemory() < 25000L)
            System.gc();
        return img;
    }
}
