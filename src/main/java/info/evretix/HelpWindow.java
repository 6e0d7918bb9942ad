/*
 * Shows a page loaded from a class resource in a read-only, scrollable 600 by 400 pane, and
 * becomes visible during construction. Load failures are only logged and leave the pane empty.
 */
package info.evretix;

import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * new Windows to display a licence or help text.
 **/

class HelpWindow extends JFrame 
{
  public HelpWindow (String file)
  {
    super ("Help");
    this.addWindowListener (new HelpWindowCloseListener (this));
    JEditorPane ep = new JEditorPane ();
    ep.setEditable (false);
    try {
      // The path is resolved relative to this class's package unless it begins with a slash.
      URL url = getClass().getResource(file);
      try {
        ep.setPage (url);
    	} catch (IOException e) {
        System.err.println ("Attempted to read a bad URL: " + url);
    	}
    } catch (Exception exc) {
      System.err.println ("Couldn't create help URL: " + file);
    }

    ep.setPreferredSize (new Dimension (600,400));
    JScrollPane sp = new JScrollPane (ep);
    this.getContentPane().add(sp);
    this.pack();
    this.show();
  }
}
