/*
 * Stores strings in a ByteChain and reads them back by index, including an empty one.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteChainTest {
    @Test
    public void appendedStringsComeBackByIndex() {
        ByteChain chain = new ByteChain();
        chain.appendString("LEVEL");
        // An empty string still adds an entry, so count is 3.
        chain.appendString("");
        chain.appendString("ACTION");
        assertEquals(3, chain.count);
        assertEquals("LEVEL", chain.getString(0));
        assertEquals("", chain.getString(1));
        assertEquals("ACTION", chain.getString(2));
        // With three strings, index 3 returns the string at index 0.
        assertEquals("LEVEL", chain.getString(3));
    }
}
