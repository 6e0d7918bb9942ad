/*
 * Matches a lowercased pattern against a sorted list of strings, where '?' matches any one
 * character and '*' matches any run, including an empty one. items narrows the scan with a binary
 * search on the literal text before the first wildcard, and stops at the first entry whose start
 * differs from it. compareStartFrom and compareAnyStart recurse through the pattern to test each
 * entry in between.
 */
package info.evretix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HeinzelSearch {
    static final String EACH = "?";
    static final String ANY = "*";

    /**
     * The list must be sorted in natural String order for the binary search, and must hold Strings
     * for the casts.
     */
    public static List items(String text, List items){
        String searchStr = searchString(text);
        String preStr = preString(searchStr);
        int idx = 0;
        // A pattern that starts with a wildcard has no literal prefix, so the scan starts at index
        // 0 and covers the whole list.
        if(text.charAt(0) != ANY.charAt(0) && text.charAt(0) != EACH.charAt(0)){
            idx = Collections.binarySearch(items,preStr);
        }
        Iterator it;
        // A miss returns -(insertion point)-1; this converts it back, so iteration begins at the
        // first entry not less than the prefix.
        if(idx < 0){
            it = items.listIterator(-1*idx-1);
        }else{
            it = items.listIterator(idx);
        }
        List out = new ArrayList();
        while(it.hasNext()){
            String next = (String)it.next();
            int compareResults = compareItems(searchStr,next);
            // Entries past the prefix block sort after it, so the first prefix mismatch ends the
            // scan.
            if(compareResults == -1){
                break;
            }else if(compareResults == 1){
                out.add(next);
            }
        }
        return out;
    }


    private static String preString(String text){
        int idx = text.indexOf(ANY);
        if(idx < 0){
            idx = text.length();
        }
        int idx2 = text.indexOf(EACH);
        if(idx2 < 0){
            idx2 = text.length();
        }
        idx = (idx < idx2 ? idx : idx2);
        return text.substring(0,idx);
    }

    private static String searchString(String text){
        return text.trim().toLowerCase();
    }

    private static int compareItems(String search,String next){
        String preStr = preString(search);
        // Only the shorter length is compared. An entry shorter than the prefix, such as "ha" for
        // prefix "hau", therefore does not stop the scan; it just fails the full match and yields
        // 0.
        int minLength = (preStr.length() < next.length() ? preStr.length() : next.length() );
        if(minLength != 0){
            if(! preStr.substring(0,minLength).equals(next.substring(0,minLength))){
                return -1;
            }
        }
        if(compareStartFrom(0,search.toCharArray(),0,next.toCharArray())){
            return 1;
        }
        return 0;
    }

    /**
     * Called just after a '*'. It skips further stars and succeeds if the pattern ends there.
     * Otherwise it tries each position in other whose character matches the next pattern
     * character, so "*us" finds "us" at index 2 of "haus".
     */
    private static boolean compareAnyStart(int regpos,char[] regex,int otherpos,char[] other){
        int thisotherpos = otherpos;
        for(; regpos < regex.length && regex[regpos] == ANY.charAt(0); ++regpos){
        }
        if(regpos >= regex.length){
            return true;
        }
        if(thisotherpos >= other.length){
            return false;
        }
        do{
            if(compareChars(regex[regpos],other[thisotherpos])){
                if(compareStartFrom(regpos,regex,thisotherpos,other)){
                    return true;
                }else{
                    return compareAnyStart(regpos,regex,thisotherpos+1,other);
                }
            }
            ++thisotherpos;
        }while(thisotherpos < other.length);
        return false;
    }

    private static boolean compareStartFrom(int regpos,char[] regex,int otherpos,char[] other){
        int thisregpos = regpos;
        int thisotherpos = otherpos;
        if(other.length == 0){
            return false;
        }
        if(regex.length == 0){
            return false;
        }
        while(compareChars(regex[thisregpos],other[thisotherpos])){
            ++thisregpos;
            ++thisotherpos;
            if(thisregpos == regex.length || thisotherpos == other.length){
                break;
            }
        }
        // A '*' left in the pattern hands the rest to compareAnyStart. For example, "haus*"
        // against "haus" reaches the star with the word used up, and the empty tail matches.
        if(thisregpos < regex.length && regex[thisregpos] == ANY.charAt(0)){
            return compareAnyStart(thisregpos+1,regex,thisotherpos,other);
        }else if(thisregpos == regex.length && thisotherpos == other.length){
            return true;
        }
        return false;
    }

    private static boolean compareChars(char regexChar,char otherChar){
        if(regexChar == EACH.charAt(0)){
            return true;
        }else if(regexChar == otherChar){
            return true;
        }
        return false;
    }
}
