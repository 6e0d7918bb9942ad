package info.evretix;

import javax.swing.JApplet;

/**
 * the applet that an applet host loads; Evretix puts its panel into this applet's content pane.
 **/
public
class EvretixApplet extends JApplet
{
  public
  void init ()
  {
    new Evretix (this);
  }
}
