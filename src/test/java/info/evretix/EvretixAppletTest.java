/*
 * Checks that init, run inside a visible host frame on the event dispatch thread, puts an Evretix
 * panel into the applet's content pane. Under the applet the first two File items are disabled and
 * no Look&Feel menu exists, yet an Enter search for Buch still fills the first column with bok.
 */
package info.evretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.Test;

public class EvretixAppletTest {
    @Test
    public void initPutsTheDictionaryIntoTheApplet() throws Exception {
        EvretixApplet applet = EvretixTest.onEdt(() -> new EvretixApplet());
        // Placed in a window, as an applet host does.
        JFrame host = EvretixTest.onEdt(() -> new JFrame());
        EvretixTest.onEdt(() -> { host.add(applet); applet.init(); host.pack(); host.setVisible(true); return null; });
        // The panel is the content pane's first child; loaded waits for any dictionary-reading
        // thread before the menus and table are examined.
        Evretix evretix = EvretixTest.loaded((Evretix) applet.getContentPane().getComponent(0));

        JMenu file = EvretixTest.menu(evretix, evretix.getBundle().getString("file.label"));
        assertFalse(file.getItem(0).isEnabled());
        assertFalse(file.getItem(1).isEnabled());
        assertNull(EvretixTest.menu(evretix, "Look&Feel"));

        EvretixTest.type(evretix, "Buch", KeyEvent.VK_ENTER);
        assertEquals(Arrays.asList("bok"), EvretixTest.column(evretix, 0));
        // This class has no @After that closes windows, so the host is disposed here.
        host.dispose();
    }
}
