/*
 * Stand-in for the part of Microsoft SQL Server's dialect that H2 cannot parse: rewrites, in the
 * SQL that standin.sqlserver.Driver passes to H2,
 *   table (NOLOCK)                     -> table
 *   CONVERT(datetime,'y.m.d...',102)   -> CAST('y-m-d...' AS TIMESTAMP)
 *   ... from a, b where a.k*=b.k AND b.c=1 AND ...
 *                                      -> ... from a LEFT JOIN b ON a.k = b.k AND b.c=1 where ...
 * For the old outer join, every other top-level AND term of the WHERE that names only the inner
 * table (b) moves into the ON, which is how SQL Server evaluated such terms.
 */
package standin.sqlserver;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LegacySql
{
    static final Pattern NOLOCK = Pattern.compile("(?i)(\\s+with)?\\s*\\(\\s*nolock\\s*\\)");
    static final Pattern CONVERT = Pattern.compile(
        "(?i)convert\\s*\\(\\s*datetime\\s*,\\s*'(\\d{4})\\.(\\d{1,2})\\.(\\d{1,2})([^']*)'\\s*,\\s*102\\s*\\)");
    static final Pattern OUTER_JOIN = Pattern.compile("(\\w+)\\.(\\w+)\\s*\\*=\\s*(\\w+)\\.(\\w+)");
    static final Pattern QUALIFIER = Pattern.compile("\\b([A-Za-z_]\\w*)\\s*\\.\\s*[A-Za-z_]");

    public static String rewrite(String sql)
    {
        String s = NOLOCK.matcher(sql).replaceAll(" ");
        if (s.toLowerCase().indexOf("convert") >= 0)
        {
            Matcher m = CONVERT.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find())
                m.appendReplacement(sb, Matcher.quoteReplacement("CAST('" + m.group(1) + "-"
                    + two(m.group(2)) + "-" + two(m.group(3)) + m.group(4) + "' AS TIMESTAMP)"));
            m.appendTail(sb);
            s = sb.toString();
        }
        if (s.indexOf("*=") >= 0)
            s = outerJoins(s);
        return s;
    }

    static String two(String digits)
    {
        return digits.length() == 1 ? "0" + digits : digits;
    }

    /** rewrites the *= terms of the statement's top-level FROM ... WHERE */
    static String outerJoins(String sql)
    {
        int from = find(sql, "from", 0);
        int where = from < 0 ? -1 : find(sql, "where", from);
        if (where < 0)
            return sql;
        Vector items = split(sql.substring(from + 4, where), ",");
        Vector terms = split(sql.substring(where + 5), "and");

        Hashtable itemByName = new Hashtable();     // lower-case table name or alias -> item
        for (int i = 0; i < items.size(); i++)
            itemByName.put(nameOf((String)items.elementAt(i)), items.elementAt(i));

        Hashtable on = new Hashtable();             // inner name -> ON condition
        Hashtable outerOf = new Hashtable();        // inner name -> outer name
        Vector rest = new Vector();
        for (int i = 0; i < terms.size(); i++)
        {
            String t = ((String)terms.elementAt(i)).trim();
            Matcher m = OUTER_JOIN.matcher(t);
            String outer = m.matches() ? m.group(1).toLowerCase() : null;
            String inner = m.matches() ? m.group(3).toLowerCase() : null;
            if (outer != null && itemByName.get(outer) != null && itemByName.get(inner) != null)
            {
                if (outerOf.get(inner) == null)
                    outerOf.put(inner, outer);
                addCondition(on, inner, m.group(1) + "." + m.group(2) + " = " + m.group(3) + "." + m.group(4));
            }
            else
                rest.addElement(t);
        }
        StringBuffer whereText = new StringBuffer();
        for (int i = 0; i < rest.size(); i++)
        {
            String t = (String)rest.elementAt(i);
            String table = onlyTable(t);
            if (table != null && on.get(table) != null)
                addCondition(on, table, t);
            else
                whereText.append(whereText.length() == 0 ? "" : " AND ").append(t);
        }

        StringBuffer fromText = new StringBuffer();
        for (int i = 0; i < items.size(); i++)
        {
            String item = (String)items.elementAt(i);
            if (on.get(nameOf(item)) == null)
            {
                fromText.append(fromText.length() == 0 ? "" : ", ").append(item.trim());
                appendJoins(fromText, nameOf(item), items, on, outerOf);
            }
        }
        return sql.substring(0, from) + "from " + fromText + " where "
            + (whereText.length() == 0 ? "1=1" : whereText.toString());
    }

    static void appendJoins(StringBuffer sb, String outer, Vector items, Hashtable on, Hashtable outerOf)
    {
        for (int i = 0; i < items.size(); i++)
        {
            String item = (String)items.elementAt(i);
            String name = nameOf(item);
            if (outer.equals(outerOf.get(name)))
            {
                sb.append(" LEFT JOIN ").append(item.trim()).append(" ON ").append(on.get(name));
                appendJoins(sb, name, items, on, outerOf);
            }
        }
    }

    static void addCondition(Hashtable on, String table, String condition)
    {
        String old = (String)on.get(table);
        on.put(table, old == null ? condition : old + " AND " + condition);
    }

    /** @return the lower-case alias, or table name, of a FROM item */
    static String nameOf(String item)
    {
        String t = item.trim();
        return t.substring(t.lastIndexOf(' ') + 1).toLowerCase();
    }

    /** @return the one table a term qualifies its columns with (lower case), or null */
    static String onlyTable(String term)
    {
        Matcher m = QUALIFIER.matcher(term.replaceAll("'[^']*'", "''"));
        String table = null;
        while (m.find())
        {
            String t = m.group(1).toLowerCase();
            if (table != null && !table.equals(t))
                return null;
            table = t;
        }
        return table;
    }

    /** @return the parts of s between its top-level occurrences of sep */
    static Vector split(String s, String sep)
    {
        Vector parts = new Vector();
        int start = 0;
        for (int i = find(s, sep, 0); i >= 0; i = find(s, sep, start))
        {
            parts.addElement(s.substring(start, i));
            start = i + sep.length();
        }
        parts.addElement(s.substring(start));
        return parts;
    }

    /**
     * @return the index of the next occurrence of word at or after start that is outside
     *         parentheses and quotes (a whole word if word is a keyword), or -1
     */
    static int find(String s, String word, int start)
    {
        int depth = 0;
        boolean quoted = false;
        boolean keyword = Character.isLetter(word.charAt(0));
        for (int i = start; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\'')
                quoted = !quoted;
            else if (quoted)
                continue;
            else if (c == '(')
                depth++;
            else if (c == ')')
                depth--;
            else if (depth == 0 && s.regionMatches(true, i, word, 0, word.length())
                     && (!keyword || (!isWordChar(s, i - 1) && !isWordChar(s, i + word.length()))))
                return i;
        }
        return -1;
    }

    static boolean isWordChar(String s, int i)
    {
        return i >= 0 && i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_');
    }
}
