/*
 * Builds a menu of radio items, one for each installed look and feel, with the active one
 * preselected. Choosing an item switches the global look and feel, then refreshes and repacks the
 * given frame.
 */
package info.evretix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class CreatePlafMenu extends JMenu{
    private JFrame caller;
    
    public CreatePlafMenu(JFrame caller){
	super("Look&Feel");
	this.caller = caller;
	createPlafMenu();
    }
    
    private void createPlafMenu(){
	ButtonGroup radiogroup=new ButtonGroup();
	UIManager.LookAndFeelInfo[] plafs = UIManager.getInstalledLookAndFeels();
	String lnfName = UIManager.getLookAndFeel().getName();
	
	for(int i=0;i<plafs.length;i++){
	    String plafName = plafs[i].getName();
	    final String plafClassName = plafs[i].getClassName();
	    final JRadioButtonMenuItem bi;
	    // The current look and feel is found by display name, so its item starts selected.
	    if(plafName.equals(lnfName)){
		bi = new JRadioButtonMenuItem(plafName,true);
	    }else{
		bi = new JRadioButtonMenuItem(plafName,false);
	    }
	    bi.setActionCommand(plafClassName);
	    bi.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			try{
			    UIManager.setLookAndFeel(plafClassName);
			    // Components that already exist keep their old UI delegates until the tree is
			    // updated. pack then resizes the frame to the new preferred sizes, and a failure
			    // is only printed.
			    SwingUtilities.updateComponentTreeUI(caller);
			    caller.pack();
			}catch(Exception ex){
			    System.err.println(ex);
			}
		    }
		});
	    radiogroup.add(bi);
	    add(bi);
	}
    }
}
