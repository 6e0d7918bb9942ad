/*
 * Hides and disposes its HelpWindow on close, so only that window goes away and the program keeps
 * running.
 */
package info.evretix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final
class HelpWindowCloseListener extends WindowAdapter
{
  final HelpWindow owner;
  
  HelpWindowCloseListener (HelpWindow hw)
  {
    this.owner = hw;
  }

  public 
  void windowClosing (WindowEvent e)
  {
    this.owner.setVisible (false);
    this.owner.dispose ();
  }
}
