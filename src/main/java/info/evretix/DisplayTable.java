/*
 * Shows dictionary rows in an eight-column table with headers from the resource bundle, one cell
 * selectable at a time. Clicking a cell passes its text back to the owning Evretix, so any shown
 * value can start the next lookup. Column widths are preset to fill the 500-pixel viewport width.
 */
package info.evretix;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

class DisplayTable extends JTable {
    static final String [] COLUMN_NAMES={"Ord","Kj\u00f8nn","Annet","Wort",
                                         "Artikel","Sonstiges","Kategorie","Rank"};
    /**
     * The owner, whose data backs the table and which receives clicked values.
     */
    Evretix evretix;

    public DisplayTable(final Evretix evretix){
        // Rows come straight from evretix.data with eight localized headers. setView
        // addresses columns 0 to 7 by index, so the data must have exactly these eight columns.
        super(evretix.data, new String [] {evretix.getBundle().getString("table.word1.label"),
                    evretix.getBundle().getString("table.sex1.label"),
                    evretix.getBundle().getString("table.others1.label"),
                    evretix.getBundle().getString("table.word2.label"),
                    evretix.getBundle().getString("table.sex2.label"),
                    evretix.getBundle().getString("table.others2.label"),
                    evretix.getBundle().getString("table.kategory.label"),
                    evretix.getBundle().getString("table.rank.label")});
        this.evretix=evretix;
        setView();
    }

    private void setView(){
        // The width equals the sum of the preferred column widths set below.
        setPreferredScrollableViewportSize(new Dimension(500, 80));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With single selection and cell selection both on, a click selects exactly one cell, and
        // the listener reads that cell's row and column.
        setCellSelectionEnabled(true);
        addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent e) {
                    JTable t=(JTable)e.getSource();
                    // Row and column come from the selection, which holds the clicked cell by the
                    // time mouseClicked runs.
                    int i=t.getSelectedRow();
                    int j=t.getSelectedColumn();
                    TableModel model=t.getModel();
                    // Cells are cast to String. Clicking any cell, translation or metadata, sends
                    // its text to evretix.updateTable as a new search.
                    String newSelection=(String)model.getValueAt(i,j);
                    evretix.updateTable(newSelection);
                }
            });

        //Prefer Column-Sizes
        TableColumn column = null;
        // Widths sum to 120+25+65+120+25+65+60+20 = 500, matching the viewport width. The loop
        // assumes the eight columns created in the constructor.
        for (int i = 0; i < 8; i++) {
            column = getColumnModel().getColumn(i);
            switch(i){
            case 0: column.setPreferredWidth(120); break;
            case 1: column.setPreferredWidth(25); break;
            case 2: column.setPreferredWidth(65); break;
            case 3: column.setPreferredWidth(120); break;
            case 4: column.setPreferredWidth(25); break;
            case 5: column.setPreferredWidth(65); break;
            case 6: column.setPreferredWidth(60); break;
            case 7: column.setPreferredWidth(20); break;
            }
        }
    }
}
