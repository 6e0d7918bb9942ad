/*
 * Ends the JVM with status 0 when the application frame is closing, the same as the Quit menu
 * item.
 */
package info.evretix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Let's the Evretix-Application exit nicely
 */
final
class WindowExitListener extends WindowAdapter
{
  final Evretix owner;    
  
  WindowExitListener (Evretix h)
  {
    this.owner = h;
  }

  public 
  void windowClosing (WindowEvent e)
  {
    System.exit (0);
  }
}
