/*
 * Drives a real Evretix window end to end under a display, doing most Swing access through onEdt
 * so components are touched on the event dispatch thread. Each test first waits with loaded for
 * any HeinzelTable threads, then simulates typing into the combo editor or clicking buttons, cells
 * and menu items. It then reads back table columns, combo items or opened windows. The lookup
 * helpers find components by their text by walking the container tree, so tests use localized
 * labels taken from the panel's bundle.
 */
package info.evretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;

/** The jobs of the window, run under a display (Xvfb in the build). */
public class EvretixTest {

    /** Waits until every dictionary that is being read has been loaded. */
    static <T> T loaded(T started) throws Exception {
        // Any HeinzelTable among the live threads is reading a dictionary, and join blocks until
        // it ends; threads started after this scan are not awaited. Returning the argument lets a
        // constructor call be wrapped directly.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HeinzelTable) {
                thread.join();
            }
        }
        return started;
    }

    /**
     * Blocks the calling thread until the task has run on the event dispatch thread; it must not
     * be called from that thread, where invokeAndWait throws an Error.
     */
    static <T> T onEdt(Callable<T> task) throws Exception {
        // The lambda cannot assign a local, so the result travels back through this reference.
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                // A checked exception is wrapped here, and invokeAndWait then rethrows it to the
                // test inside an InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** Puts text into the combo's editor and releases a key there, as typing does. */
    static void type(Evretix evretix, String text, int keyCode) throws Exception {
        onEdt(() -> {
            JTextField editor = (JTextField) evretix.cb.getEditor().getEditorComponent();
            editor.setText(text);
            // Only a KEY_RELEASED event with no character is sent, so the key code alone picks the
            // reaction: VK_ENTER searches, while a letter code such as VK_S after "hus" makes the
            // combo offer suggestions.
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                                              keyCode, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    /**
     * Reads one column of whatever table is shown now, row by row on the event dispatch thread;
     * the cast assumes the cells hold strings.
     */
    static List<String> column(Evretix evretix, int column) throws Exception {
        return onEdt(() -> {
            List<String> values = new ArrayList<>();
            for (int row = 0; row < evretix.table.getRowCount(); row++) {
                values.add((String) evretix.table.getValueAt(row, column));
            }
            return values;
        });
    }

    /**
     * Lists the combo's items in order, which is where suggestions appear.
     */
    static List<String> comboItems(Evretix evretix) throws Exception {
        return onEdt(() -> {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < evretix.cb.getItemCount(); i++) {
                items.add((String) evretix.cb.getItemAt(i));
            }
            return items;
        });
    }

    /**
     * Depth-first search for the first AbstractButton whose text equals the given text, returning
     * null if none does. Menu items are AbstractButtons too, so passing a popup menu finds its
     * entries.
     */
    static AbstractButton button(Container parent, String text) {
        for (Component component : parent.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            AbstractButton inside = component instanceof Container ? button((Container) component, text) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /**
     * Assumes the panel's first child is its menu bar and every child of the bar is a JMenu;
     * returns null when no label matches, as for the Look&Feel menu inside the applet.
     */
    static JMenu menu(Evretix evretix, String text) {
        for (Component component : ((JMenuBar) evretix.getComponent(0)).getComponents()) {
            if (text.equals(((JMenu) component).getText())) {
                return (JMenu) component;
            }
        }
        return null;
    }

    /**
     * Each call gets its own temp directory, so the same name can be reused without clashing. The
     * text is encoded as ISO-8859-1, so a letter such as ø becomes one byte.
     */
    static File dictionary(String name, String lines) throws Exception {
        File file = new File(Files.createTempDirectory("evretix").toFile(), name);
        Files.write(file.toPath(), lines.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    @After
    public void closeWindows() throws Exception {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        // The UIManager look and feel is global, and one test switches it to Nimbus; resetting to
        // Metal keeps that from leaking into later tests.
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }

    @Test
    public void searchFillsTableByEnterAndButtonButNotForEmptyOrRepeatedText() throws Exception {
        Evretix evretix = loaded(new Evretix());
        type(evretix, "lys", KeyEvent.VK_ENTER);
        // The two "lys" rows come back sorted, "hell" before "Licht", in column 3.
        assertEquals(Arrays.asList("hell", "Licht"), column(evretix, 3));
        assertEquals(Arrays.asList("adj", "subst"), column(evretix, 6));

        // The key here is H, not Enter, and the search button is clicked to run the search.
        type(evretix, "Buch", KeyEvent.VK_H);
        onEdt(() -> { button(evretix, evretix.getBundle().getString("search.label")).doClick(); return null; });
        assertEquals(Arrays.asList("bok"), column(evretix, 0));

        // assertSame checks identity, so searching the same text again or empty text must leave
        // the very same table object; a rebuilt table with equal rows would fail.
        DisplayTable shown = evretix.table;
        type(evretix, "Buch", KeyEvent.VK_ENTER);
        type(evretix, "", KeyEvent.VK_ENTER);
        assertSame(shown, evretix.table);
    }

    @Test
    public void suggestsMatchingWordsFromThreeLetters() throws Exception {
        Evretix evretix = loaded(new Evretix());
        // Two letters give no suggestions; with three, the typed text heads the list and is
        // followed by the words that start with it.
        type(evretix, "hu", KeyEvent.VK_U);
        assertEquals(0, comboItems(evretix).size());
        type(evretix, "hus", KeyEvent.VK_S);
        assertEquals(Arrays.asList("hus", "husdyr", "hushjelp", "huske", "husleie", "huslig", "husmor", "husvert"),
                     comboItems(evretix));
    }

    @Test
    public void letterButtonAppendsItsLetter() throws Exception {
        Evretix evretix = loaded(new Evretix());
        type(evretix, "gr", KeyEvent.VK_R);
        // The ø button appends to the editor text, so "gr" becomes "grø".
        onEdt(() -> { button(evretix, "\u00f8").doClick(); return null; });
        assertEquals("gr\u00f8", onEdt(() -> evretix.cb.getEditor().getItem()));
    }

    @Test
    public void clickOnCellSearchesItsText() throws Exception {
        Evretix evretix = loaded(new Evretix());
        type(evretix, "lys", KeyEvent.VK_ENTER);
        // Press, release and click are dispatched at the centre of row 1, column 3, which holds
        // "Licht" after the sorted "lys" search. The cell's text becomes the combo selection and a
        // new search, leaving one row.
        onEdt(() -> {
            DisplayTable table = evretix.table;
            Rectangle cell = table.getCellRect(1, 3, false);
            int x = cell.x + cell.width / 2, y = cell.y + cell.height / 2;
            long when = System.currentTimeMillis();
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK,
                                               x, y, 1, false, MouseEvent.BUTTON1));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, when, 0, x, y, 1, false,
                                               MouseEvent.BUTTON1));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, when, 0, x, y, 1, false,
                                               MouseEvent.BUTTON1));
            return null;
        });
        assertEquals(Arrays.asList("Licht"), column(evretix, 3));
        assertEquals("Licht", onEdt(() -> evretix.cb.getSelectedItem()));
    }

    @Test
    public void fileOpenLoadsTheChosenDictionary() throws Exception {
        Evretix evretix = loaded(new Evretix());
        File file = dictionary("my-dictionary.txt", "katt\tm\tpus\t\tKatze\tf\n");
        // The Open item is clicked through onEdt, which waits for the click to return, so the
        // chooser is answered from this separate thread. It polls up to 200 times at 50 ms (10 s)
        // until the chooser shows, then selects and approves the file on the event dispatch
        // thread.
        Thread chooser = new Thread(() -> {
            try {
                for (int i = 0; i < 200 && (evretix.fileChooser == null || !evretix.fileChooser.isShowing()); i++) {
                    Thread.sleep(50);
                }
                SwingUtilities.invokeAndWait(() -> {
                    evretix.fileChooser.setSelectedFile(file);
                    evretix.fileChooser.approveSelection();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        chooser.start();
        onEdt(() -> { menu(evretix, evretix.getBundle().getString("file.label")).getItem(0).doClick(); return null; });
        chooser.join();
        // Waits for the thread reading the newly chosen file.
        loaded(evretix);

        // "pus" sits in the third field, and finding it shows that field is searchable.
        type(evretix, "pus", KeyEvent.VK_ENTER);
        assertEquals(Arrays.asList("Katze"), column(evretix, 3));
        // "hus" from the starting dictionary no longer matches, so the opened file replaces it
        // rather than adding to it.
        type(evretix, "hus", KeyEvent.VK_ENTER);
        assertEquals(0, column(evretix, 0).size());

        // The filter accepts .txt, .csv and .sdv in either case and rejects others such as .doc.
        javax.swing.filechooser.FileFilter filter = evretix.fileChooser.getFileFilter();
        for (String name : new String[] {"a.txt", "a.csv", "a.sdv", "A.TXT"}) {
            assertTrue(name, filter.accept(new File(name)));
        }
        assertFalse(filter.accept(new File("a.doc")));
    }

    @Test
    public void startsOnTheDictionaryGivenAsArgumentAndCutsSuggestionsAt31() throws Exception {
        StringBuilder lines = new StringBuilder();
        // Forty entries, ord00 to ord39, with the matching WortNN in the fifth field.
        for (int i = 0; i < 40; i++) {
            lines.append(String.format("ord%02d\t\t\t\tWort%02d\n", i, i));
        }
        Evretix.main(new String[] {dictionary("ord.txt", lines.toString()).getPath()});
        Evretix evretix = null;
        // main shows its own frame, and its panel is found by scanning the showing frames.
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing()) {
                evretix = loaded((Evretix) ((JFrame) frame).getContentPane().getComponent(0));
            }
        }
        type(evretix, "ord", KeyEvent.VK_D);
        List<String> items = comboItems(evretix);
        // 33 items = the typed "ord" + 31 suggestions ord00 to ord30 + a closing "..." that marks
        // the cut list.
        assertEquals(33, items.size());
        assertEquals(Arrays.asList("ord", "ord00"), items.subList(0, 2));
        assertEquals(Arrays.asList("ord30", "..."), items.subList(31, 33));

        // A search by the fifth-field word finds its entry, so the file passed to main is the one
        // searched.
        type(evretix, "Wort07", KeyEvent.VK_ENTER);
        assertEquals(Arrays.asList("ord07"), column(evretix, 0));
    }

    @Test
    public void helpTopicsOpenTheirPages() throws Exception {
        Evretix evretix = loaded(new Evretix());
        JMenu help = menu(evretix, evretix.getBundle().getString("help.label"));
        // Each help item is found by its localized label; the HelpWindow that then shows must have
        // loaded the page named by help.<topic>.file.
        for (String topic : new String[] {"usage", "about"}) {
            onEdt(() -> { button(help.getPopupMenu(), evretix.getBundle().getString("help." + topic + ".label")).doClick(); return null; });
            HelpWindow shown = null;
            for (Window window : Window.getWindows()) {
                if (window instanceof HelpWindow && window.isShowing()) {
                    shown = (HelpWindow) window;
                }
            }
            // Assumes the help window's content is a scroll pane whose view is the editor pane.
            JEditorPane page = (JEditorPane) ((JScrollPane) shown.getContentPane().getComponent(0)).getViewport().getView();
            assertTrue(page.getPage().getPath().endsWith("/" + evretix.getBundle().getString("help." + topic + ".file")));
            shown.dispose();
        }
    }

    @Test
    public void lookAndFeelMenuSwitchesTheLookAndFeel() throws Exception {
        Evretix evretix = loaded(new Evretix());
        JMenu plaf = menu(evretix, "Look&Feel");
        // The menu marks the current look and feel's name as selected. Clicking Nimbus installs
        // the class named in its action command and moves the selection away from the old item.
        AbstractButton current = button(plaf.getPopupMenu(), UIManager.getLookAndFeel().getName());
        assertTrue(current.isSelected());
        AbstractButton nimbus = button(plaf.getPopupMenu(), "Nimbus");
        onEdt(() -> { nimbus.doClick(); return null; });
        assertEquals(nimbus.getActionCommand(), UIManager.getLookAndFeel().getClass().getName());
        assertTrue(nimbus.isSelected());
        assertFalse(current.isSelected());
    }
}
