/*
 * Builds the Norwegian–German dictionary window, either in its own JFrame or inside an applet, and
 * connects searching to a HeinzelTable loaded from a URL. Typing in the editable combo box goes
 * through KeyReleaseListener to updateComboBox, which fills the box with suggestions. Enter, the
 * search button or a mouse pick goes to updateTable, which turns each translation line into an
 * eight-field row and rebuilds the DisplayTable and its scroll pane. The fields lastSelection and
 * lastSearch let both paths skip repeated work, and they are reset when a new word list is opened.
 * frame or applet must be set before jbInit runs.
 */
package info.evretix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public
class Evretix extends JPanel implements ActionListener
{
  /**
   * Starting content of two rows of eight empty strings; updateTable replaces it with one
   * eight-field row per translation.
   */
  protected       String[][] data = {  {"", "",        "",        "",  "", "", "", ""}
                                     , {"", "",        "",        "",  "", "", "", ""}
                                    };
  /**
   * Every search goes to this word list; openPage replaces it.
   */
  private HeinzelTable heinzelTable;
  /**
   * Resolved against this class's package when no file argument is given.
   */
  static final String HEINZELLISTE = "resources/heinzelliste.txt";
  /**
   * updateTable ignores a repeat of this word.
   */
  private String lastSelection = "";
  /**
   * updateComboBox ignores a repeat of this prefix.
   */
  private String lastSearch = "";

  public  DisplayTable     table;
  public  JComboBox        cb;
  public  JScrollPane      sp;
  public  JFrame           frame;
  public  JApplet          applet;
  public  JPanel           body = new JPanel ();
  public  JFileChooser     fileChooser = null;
  public  Container        contentPane;
  private ResourceBundle   bundle;

  /**
   * The frame is created before jbInit, so isFrame and getContentPane see it and Open, Quit and
   * the look-and-feel menu are enabled.
   */
  public Evretix (URL url)
  {
    heinzelTable = new HeinzelTable (url);
    frame = createFrame ();
    jbInit ();
    frame.pack ();
    frame.show ();
  }
  
  public Evretix ()
    throws ClassNotFoundException
  {
    this (Evretix.class.getResource (HEINZELLISTE));
  }

  /**
   * applet-constructor. without JFrame serves as a base class.
   **/
  public Evretix (JApplet a)
  {
    // frame stays null here, so jbInit disables Open and Quit, skips the look-and-feel menu and
    // adds the panel to the applet's content pane.
    this.applet = a;
    heinzelTable = new HeinzelTable (this.getClass().getResource(HEINZELLISTE));
    jbInit ();
  }
    
  public static void main (String argv[])
  {
    // A first argument is taken as a path to a word-list file and turned into a file URL;
    // otherwise the bundled list is used.
    if (argv.length > 0) {
      try {
	new Evretix ((new File (argv[0])).toURL());
      } catch (MalformedURLException e) {
	System.err.println (e.toString ());
      }
    } else {
      try {
	new Evretix ();
      } 
      catch (ClassNotFoundException ex) {
	ex.printStackTrace();
      }
    }
  }

  private
  void setBundle (Locale loc)
  {
    try {
      bundle = ResourceBundle.getBundle ("info.evretix.resources.All", loc);
    } catch (MissingResourceException exc) {
      System.err.println ("no resourcebundle found");
    }
  }

  public
  ResourceBundle getBundle ()
  {
    // The bundle for the default locale is loaded on first use; if none is found the field stays
    // null and later calls try again.
    if (this.bundle == null) {
      this.setBundle (Locale.getDefault ());
    }
    return this.bundle;
  }
  
  /**
   * true when running as an application with its own frame, false as applet.
   **/
  public boolean isFrame ()
  {
    if (this.frame != null) {
      return true;
    }
    return false;
  }
   
  /**
   * gets the correct Containerobject for view.
   **/
  public Container getContentPane ()
  {
    // The container is chosen once and cached, and a frame is preferred over an applet.
    if (this.contentPane == null) {
      if (this.frame != null) {
	this.contentPane = this.frame.getContentPane ();
      } else if (this.applet != null) {
	this.contentPane = this.applet.getContentPane ();
      }
    }
    return this.contentPane;
  }
 
  private
  JFrame createFrame ()
  {
    JFrame frame = new JFrame ("Evretix Woerterbuch Norwegisch - Deutsch");
    // Closing this window ends the whole program.
    frame.addWindowListener( new WindowExitListener (this) );
    return frame;
  }

  private
  void jbInit ()
  {
    this.setBackground (new Color (160, 180, 200));
    this.setLayout (new BorderLayout ());
    this.body.setPreferredSize (new Dimension (500, 110));
    this.body.setVisible (true);

    // SETUP MENU
    ResourceBundle rb = this.getBundle ();
    JMenuBar mb = new JMenuBar ();
    JMenu m = new JMenu (rb.getString ("file.label"));
    JMenuItem mi = new JMenuItem (rb.getString ("file.open.label"));
    mi.setActionCommand ("Open");
    mi.addActionListener (this);
    // In the applet case Open and Quit stay in the menu but are disabled.
    if (this.isFrame () == false) {
      mi.setEnabled (false);
    }
    m.add (mi);
    mi = new JMenuItem (rb.getString ("file.quit.label"));
    mi.setActionCommand ("Quit");
    mi.addActionListener (this);
    if (this.isFrame () == false) {
      mi.setEnabled (false);
    }
    m.add (mi);
    mb.add (m);

    // LOOK&FEEL menu, it packs the application's own frame
    if (this.isFrame ()) {
      mb.add (new CreatePlafMenu (this.frame));
    }

    // HELP menu
    m = new CreateHelpMenu (this);
    mb.add (m);

    this.add (mb, "North");
    this.add (body, "Center");

    GridBagLayout gbl = new GridBagLayout ();
    this.body.setLayout (gbl);    
    GridBagConstraints gbc = new GridBagConstraints ();

    // SETUP COMBOBOX and it's sibblings
    this.cb = new JComboBox ();
    this.cb.setEditable (true);
    // A comboBoxChanged event starts a search only when its modifiers include mouse button 1, so
    // changes the box fires without that button do not start a lookup; any other command, such as
    // the editor's edit event, searches with the current item.
    this.cb.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
	JComboBox cb = (JComboBox) e.getSource ();
	String action = e.getActionCommand ();
	if (action.equals ("comboBoxChanged")) {
	  int val = e.getModifiers() & InputEvent.BUTTON1_MASK;
	  if (val != 0) {
	    String item = (String) cb.getSelectedItem ();
	    if (item != null) {
	      updateTable (item);
	    }
	  } 
	} else {
	  String item = (String) cb.getSelectedItem (); 
	  updateTable (item);
	}
      }
    });
    // Keys released in the combo's text editor drive the suggestions, and Enter runs a search.
    JTextField cbtf = (JTextField) this.cb.getEditor().getEditorComponent ();
    cbtf.addKeyListener (new KeyReleaseListener (this)); 

    // The combo gets weight 10 against 0.5 and 1 for its neighbours, so it takes most of the extra
    // width.
    gbc = makegbc (0, 0, 1, 1);
    gbc.weightx = 10.0;
    gbc.weighty = 0.0;
    gbc.fill = gbc.HORIZONTAL;
    gbc.anchor = gbc.WEST;
    gbl.setConstraints (this.cb, gbc);
    this.body.add (this.cb);

    JButton bt = new JButton (rb.getString ("search.label"));
    bt.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e)
      {
	String item = (String) cb.getSelectedItem (); 
	updateTable (item);
      }
    });
    gbc = makegbc (2, 0, 1, 1);
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = gbc.WEST;
    gbl.setConstraints (bt, gbc);
    body.add (bt);

    JPanel buttonPanel = new JPanel ();
    // Each of these seven letters gets a button; the grid has 2 rows and 7/2 + 7%2 = 4 columns, so
    // an odd count still fits.
    final String letters = "\u00e4\u00f6\u00fc\u00df\u00e6\u00f8\u00e5";
    buttonPanel.setLayout (new GridLayout ( 2, letters.length() / 2 + letters.length() % 2
					    ));
    gbc = makegbc (1, 0, 1, 1);
    gbc.weightx = 0.5;
    gbc.weighty = 0.0;
    gbc.anchor = gbc.WEST;
    gbl.setConstraints (buttonPanel, gbc);
    this.body.add (buttonPanel);
    
    for (int cp = 0; cp < letters.length (); cp++) {
      final String chr = letters.substring (cp, cp + 1);
      bt = new JButton (chr);
      // Clicking the button does not take focus, so the caret stays in the combo editor.
      bt.setFocusable (false);

      bt.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent e) {
	  // The letter is appended without a key event, so no suggestions are fetched until the next
	  // key.
	  String item = (String) cb.getEditor ().getItem ();
	  item = item + chr;
	  cb.getEditor ().setItem (item);
	}
      });
      bt.setFont (new Font ("serif", Font.BOLD, 10));
      bt.setMargin (new Insets (0,0,0,0));
      buttonPanel.add (bt);
    }

    // SETUP TABLE
    this.table = new DisplayTable (this);
    this.makeTableView ();
    // The whole panel becomes the content of the frame or applet.
    this.getContentPane ().add (this);
  }

  private
  GridBagConstraints makegbc (int x, int y, int width, int height) {
    // Defaults are weight 1, a 1-pixel inset and no fill; callers override them as needed.
    GridBagConstraints gbc = new GridBagConstraints ();
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridwidth = width;
    gbc.gridheight = height;
    gbc.insets = new Insets (1, 1, 1, 1);
    gbc.fill = gbc.NONE;
    return gbc;
  }
   
  private
  void makeTableView ()
  {
    // replace the previous scroll pane with one around the current table
    if (this.sp != null) {
      this.body.remove (this.sp);
    }
    this.sp = new JScrollPane (this.table);
    GridBagLayout gbl = (GridBagLayout) body.getLayout ();
    // Row 1 spans all three columns and fills both directions.
    GridBagConstraints gbc = makegbc (0, 1, 3, 1);
    gbc.anchor = gbc.WEST;
    gbc.fill = gbc.BOTH;
    gbl.setConstraints (sp, gbc);
    this.body.add (sp);
  }
    
  public 
  void actionPerformed (ActionEvent event)
  {
    String cmd = event.getActionCommand ();
    // These commands come from the menu items' setActionCommand calls.
    if (cmd.equals ("Quit")) {
      System.exit (0);
    } else if (cmd.equals ("Open")) {
      this.openPage ();
    } 
  }
   
  private 
  void openPage ()
  {
    // The chooser is built once and reused, so it reopens in the last directory; the data filter
    // is both selected and listed.
    if (this.fileChooser == null) {
      this.fileChooser = new JFileChooser ();
      FileFilter filter = new DataFileFilter (this);
      this.fileChooser.setFileFilter (filter);
      this.fileChooser.addChoosableFileFilter (filter);
    }
    int result = this.fileChooser.showOpenDialog (this);
    if (result == JFileChooser.APPROVE_OPTION) {
      try {
	URL url = this.fileChooser.getSelectedFile().toURL ();
	this.heinzelTable = new HeinzelTable (url);
	// Clearing the search state lets the same word be looked up again in the new list.
	this.lastSelection = "";
	this.lastSearch = "";
      } catch (MalformedURLException e) {
	System.err.println (e.toString ());
      }
    }
  }

  public
  void updateTable (String text)
  {
    // Null, empty or repeated input returns at once, which also absorbs a second trigger for the
    // same word, e.g. the button after Enter.
    if (text == null ||
	text.equals (this.lastSelection) || 
	text.equals ("")) {
      return;
    }
    this.lastSelection = text;
    List rows = new ArrayList();
    List translations = this.heinzelTable.searchTranslations (text);
    Iterator it = translations.iterator();
    while (it.hasNext()) {
      rows.add (Translation.toStringArray ((String) it.next ()));
    }
    // Three results, for example, give a 3-by-8 array whose rows are the arrays from
    // toStringArray.
    this.data = new String[rows.size ()][8];
    for (int i = 0; i < rows.size (); i++) {
      this.data[i] = (String[]) rows.get (i);
    }
    // data is replaced before a new DisplayTable is built with this panel, and makeTableView then
    // swaps in a new scroll pane.
    this.table = new DisplayTable (this);
    this.makeTableView ();
    // Only the searched word is left in the box, with its text selected so that the next typing
    // replaces it.
    this.cb.removeAllItems ();
    this.cb.addItem (this.lastSelection);
    this.cb.getEditor ().selectAll ();
  }

  final
  void updateComboBox (String text)
  {
    // Fewer than three characters or unchanged text does nothing; "ab" is skipped, while "abc"
    // searches.
    if (text.length () < 3 ||
	text.equals (this.lastSearch)) {
      return;
    }
    this.lastSearch = text;
    List matches = this.heinzelTable.searchItems (text);
    this.cb.removeAllItems();
    // The typed text always stays in the box; a null result leaves it alone and shows no popup.
    this.cb.addItem (text);
    if (matches == null) {
      return;
    }
    Iterator it = matches.iterator();
    String match;
    for (int counter = 0; it.hasNext();) {
      // The check runs before each match, so counters 0 to 30 add 31 matches; a 32nd match is
      // replaced by a single "..." entry.
      if (counter++ > 30) {
	this.cb.removeItem ("..."); 
	this.cb.addItem ("...");
	break;
      }
      match = (String) it.next();
      // Removing before adding keeps each string once and moves a repeat, such as a match equal to
      // the typed text, to the end.
      this.cb.removeItem (match);
      this.cb.addItem (match);
    }
    this.cb.showPopup();
  }

}
