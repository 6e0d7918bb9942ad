/*
 * After each key release, reads the whole editor text and passes it to Evretix: Enter searches
 * with updateTable, and other non-action keys refresh suggestions with updateComboBox.
 */
package info.evretix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

final
class KeyReleaseListener extends KeyAdapter
{
  final Evretix owner;
  
  KeyReleaseListener (Evretix hn)
  {
    this.owner = hn;
  }

  public 
  void keyReleased (KeyEvent e)
  {
    int kc = e.getKeyCode ();
    JTextField jt = (JTextField) e.getSource();
    Document d = jt.getDocument ();
    String text = "";
    try {
      // If reading fails the text stays empty, and both update methods ignore empty text.
      text = d.getText (0, d.getLength ());
    } catch (BadLocationException ex) {}
    if (kc == KeyEvent.VK_ENTER) {
      if (text != null) {
        this.owner.updateTable (text);
      }
    } else {
      if (! e.isActionKey () && text != null) {
        this.owner.updateComboBox (text);
      }
    }
  }
}
