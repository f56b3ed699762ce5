/*
 * Growable list of images, each addressed by the index addImage returns. Each add copies the array
 * into a new one a slot larger, and clear drops every image before requesting a collection.
 */
package app.storage;

import javax.microedition.lcdui.Image;

public class ImageCache {
    private Image[] images = null;

    public final int addImage(Image image) {
        int i;
        if (images != null) {
            Image[] tmp = new Image[images.length + 1];
            for (i = 0; i < images.length; i++)
                tmp[i] = images[i];
            images = tmp;
        } else {
            images = new Image[1];
        }
        // The collection runs once the old, smaller array is unreachable.
        System.gc();
        images[images.length - 1] = image;
        // The first image gets index 0 and the third index 2; indices stay valid until clear.
        return images.length - 1;
    }

    public final int loadImage(String name) {
        return addImage(ImageLoader.loadImage(name));
    }

    public final Image getImage(int index) {
        // An index out of range throws, and so does any index when the cache is empty.
        return images[index];
    }

    public final void clear() {
        images = null;
        System.gc();
    }

    public final boolean hasImages() {
        return !isEmpty();
    }

    public final boolean isEmpty() {
        if (images == null)
            return true;
        return false;
    }
}
