package info.evretix;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** 
 * supported Filetypes for
 * file-open-dialog in Evretix.
 */
final 
class DataFileFilter extends FileFilter
{
    final Evretix owner;
    
    DataFileFilter (Evretix owner)
    {
      this.owner = owner;
    }
    
    //Accept all directories and all txt|sdv|csv files.
    public 
    boolean accept (File f) {
	String fn = f.getName();
	// Directories pass so the chooser can be navigated. Suffixes are matched case-sensitively, so
	// ".txt" and ".TXT" pass but ".Txt" does not.
	if ( f.isDirectory() || fn.endsWith(".txt") || fn.endsWith(".csv") ||
	     fn.endsWith(".sdv") || fn.endsWith(".TXT") || fn.endsWith(".SDV") ||
	     fn.endsWith(".CSV") ) {
	    return true;
	} 
	return false;
    }

    //The description of this filter
    public 
    String getDescription ()
    {
	return "Tabulator separated Files";
    }

} // end DataFileFilter
