/*
 * Append-only list of byte arrays used as a string table; the head node holds the first entry and
 * the count. tail points at the last node, so each append is constant time, while each lookup
 * walks from the head.
 */
package app.game;

public class ByteChain {
    private ByteChain tail = null;
    private ByteChain next = null;
    public int count = 0;
    public byte[] data = null;

    public ByteChain() {
        tail = this;
    }

    public final void appendBytes(byte[] bytes) {
        // The first entry fills the head's own data instead of adding a node.
        if (count == 0) {
            tail.data = bytes;
        } else {
            tail.next = new ByteChain();
            tail = tail.next;
            tail.data = bytes;
        }
        count++;
    }

    public final void appendString(String s) {
        appendBytes(s.getBytes());
    }

    // an index past the end yields the first entry's data
    public final byte[] getData(int index) {
        ByteChain node = this;
        // Index 2 steps from the head to next and then to next.next; the post-decrement counts
        // down once per node.
        do {
            if (index-- <= 0)
                return node.data;
            node = node.next;
        } while (node != null);
        return data;
    }

    public final String getString(int index) {
        return new String(getData(index));
    }
}
