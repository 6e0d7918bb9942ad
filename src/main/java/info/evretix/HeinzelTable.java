/*
 * Loads a tab-separated dictionary on its own thread and indexes it for searching. The two
 * headwords of each line, and the ';'-separated terms of its two optional fields, become lowercase
 * keys that map to the translation rows they occur in. After loading, the keys are copied into a
 * sorted list that HeinzelSearch scans. Searches and the loader lock this object, so a search
 * waits while a parse runs, and a search made before the sorted list exists finds nothing.
 */
package info.evretix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

 public class HeinzelTable extends Thread {
    private List sortedItems = new ArrayList(65536);
    /**
     * Maps each key to the translation rows containing it, in the order the lines were read.
     */
    private Map translationItems = new HashMap(32768);
    private URL dataTable;

    public HeinzelTable(URL url){
        dataTable = url;
        // Loading starts inside the constructor, so callers do not start the thread.
        start();
    }

    public void run(){
        readTable(dataTable);
        System.out.println("SearchItems: " + translationItems.size());
        // The list is replaced and sorted under the lock, so a search never scans a half-built
        // list.
        synchronized(this){
            sortedItems = new ArrayList(translationItems.keySet());
            Collections.sort(sortedItems);
        }
        System.gc();
    }

    // Reads the dictionary table from the given URL
    private void readTable(URL url){
        BufferedReader reader = null;
        long start = System.currentTimeMillis();
        try{
            System.out.println("Start reading: " + url.toString());
        }catch(Exception e){
            System.err.println("error in input:" + e.toString());
        }
        try{
            // The data is decoded as ISO-8859-1. If opening fails, the error is printed, reader
            // stays null, and the index stays empty.
            reader = new BufferedReader( new InputStreamReader(url.openStream(),"ISO-8859-1"));
        }catch(Exception e){
            System.err.println("Error while reading table: " + e.toString());
        }
        if(reader != null){
            readTable(reader);
            try{
                reader.close();
            }catch(IOException e){
                System.err.println(e.toString());
            }
        }
        System.out.println("Finished reading after: " + (System.currentTimeMillis()-start) + " ms");
    }

    private synchronized void readTable(BufferedReader reader){
        String line;
        String translationStr;
        translationItems.clear();
        try{
            while ((line = reader.readLine()) != null) {
                // Spaces around the line are dropped; a leading tab stays, as it marks an empty field 0.
                line = line.replaceAll("^ +| +$", "");
                char [] chars = line.toCharArray();
                // pos is the zero-based field index. Fields 0 and 4 are the headwords and fields 2
                // and 6 are the optional lists; every other field up to 8 is copied into the
                // translation row.
                int pos = 0;
                char fieldSep='\t';
                StringBuffer translation = new StringBuffer(line.length());
                StringBuffer word1 = new StringBuffer("");
                StringBuffer word2 = new StringBuffer("");
                StringBuffer optional1 = new StringBuffer("");
                StringBuffer optional2 = new StringBuffer("");
                StringBuffer thisfield = new StringBuffer(32);
                for(int i = 0;  i < chars.length; i++){
                    if(chars[i] == fieldSep){
                        // A tab is added to the row only after fields that the row keeps, so
                        // fields 2 and 6 leave no column. For example, "a\tb\tc\td\te" yields row
                        // "a\tb\td\te", with optional1 "c".
                        switch(pos){
                        case 0:
                            word1 = thisfield;
                            thisfield = new StringBuffer(32);
                            translation.append("\t");
                            break;
                        case 2:
                            optional1 = thisfield;
                            thisfield = new StringBuffer(32);
                            break;
                        case 4:
                            word2 = thisfield;
                            thisfield = new StringBuffer(32);
                            translation.append("\t");
                            break;
                        case 6:
                            optional2 = thisfield;
                            thisfield = new StringBuffer(32);
                            break;
                        // At the tab after field 8, pos stays at 9 and i jumps to the end, so
                        // field 9 onward is dropped and the row keeps a trailing tab.
                        case 9:
                            --pos;
                            i = chars.length;
                            break;
                        default:
                            translation.append("\t");
                            break;
                        }
                        ++pos;
                    }else if(chars[i] == '[' || chars[i] == ']'){
                        // brackets are skipped
                    }else{
                        if(pos == 2 || pos == 6){
                            thisfield.append(chars[i]);
                        }else if(pos == 0 || pos == 4){
                            thisfield.append(chars[i]);
                            translation.append(chars[i]);
                        }else{
                            translation.append(chars[i]);
                        }
                    }
                }
                // The last field has no closing tab, so it is stored here when it is a headword or
                // an optional list.
                if(pos == 6){
                    optional2 = thisfield;
                }else if(pos == 4){
                    word2 = thisfield;
                }
                // A line lacking either headword, such as one with fewer than five fields, adds
                // nothing.
                if(  !( word1.length() == 0 || word2.length() == 0) ) {
                        translationStr = translation.toString();
                        addSearchItem(word1.toString(),translationStr);
                        addSearchItem(word2.toString(),translationStr);
                        parseAndAddOptionals(optional1.toString(),translationStr);
                        parseAndAddOptionals(optional2.toString(),translationStr);
                    }
            }
        }catch(IOException e){
            System.err.println(e.toString());
        }
    }

    private void parseAndAddOptionals(String optional,String translation){
        StringTokenizer st=new StringTokenizer(optional,";");
        while(st.hasMoreTokens()){
            addSearchItem(st.nextToken(),translation);
        }
    }

    /**
     * Keys are trimmed and lowercased to match the lowercased search pattern. A row equal to the
     * key's last stored row is not added again, for example when a headword also appears in the
     * same line's optional list.
     */
    private void addSearchItem(String item, String translation){
        item = item.trim().toLowerCase();
        List rows = (List)translationItems.get(item);
        if(rows == null){
            rows = new ArrayList(2);
            rows.add(translation);
            translationItems.put(item,rows);
        }else if(!translation.equals(rows.get(rows.size()-1))){
            rows.add(translation);
            translationItems.put(item,rows);
        }
    }


    /**
     * The appended '*' makes this a prefix search, so "hau" matches every key starting with "hau".
     */
    public synchronized List searchItems(String text){
        return HeinzelSearch.items(text + "*",sortedItems);
    }

    /**
     * The text is used as the whole pattern, so without wildcards only an exact key matches. The
     * rows of all matched keys are merged in a TreeSet, which sorts them and drops duplicates.
     */
    public synchronized List searchTranslations(String text){
        List translations=new ArrayList();
        Set rows;
        text.toLowerCase();
        rows=new TreeSet();
        List items = HeinzelSearch.items(text,sortedItems);
        Iterator it = items.listIterator();
        while(it.hasNext()){
            rows.addAll((List)translationItems.get(it.next()));
        }
        if (rows!=null){
            it=rows.iterator();
            while(it.hasNext()){
                translations.add(it.next());
            }
            return translations;
        }else
            return translations;
    }
}
