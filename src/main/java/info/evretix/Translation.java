/*
 * Splits a tab-separated line into at most eight fields. For example, a tab between a and b gives
 * "a", "b" and six nulls, consecutive tabs give empty strings, and text from an eighth tab on is
 * dropped.
 */
package info.evretix;

public 
class Translation
{
  final public static String SEPARATOR = "\t";
  
  public static final
  String[] toStringArray (String translation)
  {
    int maxFields = 8;
    String[] fields = new String[maxFields];
    int strPos = 0;
    char sep = SEPARATOR.charAt (0);
    
    StringBuffer sb = new StringBuffer (32);
    for (int i = 0; i < translation.length (); i++) {
      char chr = translation.charAt (i);
      if (chr == sep) {
	if (strPos < maxFields) {
	  fields[strPos++] = sb.toString();
	  sb = new StringBuffer (32);
	}
      } else {
	sb.append (chr);
      }
    }
    if (strPos < maxFields) {
      fields[strPos] = sb.toString();
    }
    return fields;
  }
}
