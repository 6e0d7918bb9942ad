/*
 * Builds the Help menu from the caller's resource bundle: each topic gets an item labelled by
 * help.<topic>.label, and clicking it opens a HelpWindow on the file named by help.<topic>.file.
 */
package info.evretix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class CreateHelpMenu extends JMenu{
    private Evretix caller;
    private static String[] topics = {"usage","about"};
    private static String resourcedir = "resources/";
    
    public CreateHelpMenu(Evretix caller){
	super(caller.getBundle().getString("help.label"));
	this.caller = caller;
	initMenu();
    }

    private void initMenu(){
	ResourceBundle rb = caller.getBundle();
	for(int i=0;i<topics.length;i++){
	    final JMenuItem mi = new JMenuItem(rb.getString("help." + topics[i] + ".label"));
	    // The path, "resources/" plus the file name, is stored as the action command, and the
	    // listener reads it back from the event.
	    mi.setActionCommand(resourcedir + rb.getString("help." + topics[i] + ".file"));
	    mi.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			new HelpWindow(e.getActionCommand());
		    }
		});
	    add(mi);
	}
    }
}
