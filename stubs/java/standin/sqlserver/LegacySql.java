/*
 * Stand-in for the part of Microsoft SQL Server's dialect that H2 cannot parse: rewrites, in the
 * SQL that standin.sqlserver.Driver passes to H2,
 *   table (NOLOCK)                     -> table
 *   CONVERT(datetime,'y.m.d...',102)   -> CAST('y-m-d...' AS TIMESTAMP)
 *   ... from a, b where a.k*=b.k AND b.c=1 AND ...
 *                                      -> ... from a LEFT JOIN b ON a.k = b.k AND b.c=1 where ...
 *   LIKE 'a[_]b%'                      -> LIKE 'a\_b%'    (a bracketed character is a literal one;
 *                                         a backslash, literal in SQL Server, is escaped for H2)
 *   select 'alias'=expr, ...           -> select expr AS "alias", ...
 *   select distinct ... from a FULL OUTER JOIN b ON c where w
 *                                      -> select distinct ... from a LEFT JOIN b ON c where w
 *                                         UNION select distinct ... from a RIGHT JOIN b ON c where w
 * For the old outer join, every other top-level AND term of the WHERE that names only the inner
 * table (b) moves into the ON, which is how SQL Server evaluated such terms. A FULL OUTER JOIN
 * is only rewritten in a SELECT DISTINCT without ORDER BY, where the union of the two one-sided
 * joins gives the same rows.
 */
package standin.sqlserver;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LegacySql
{
    /**
     * Drops the NOLOCK hint, so H2 reads under its own isolation instead of the uncommitted reads
     * SQL Server gives under NOLOCK.
     */
    static final Pattern NOLOCK = Pattern.compile("(?i)(\\s+with)?\\s*\\(\\s*nolock\\s*\\)");
    /**
     * Only CONVERT to datetime with style 102 and a literal year.month.day string is rewritten;
     * SQL Server's other styles and target types go to H2 unchanged.
     */
    static final Pattern CONVERT = Pattern.compile(
        "(?i)convert\\s*\\(\\s*datetime\\s*,\\s*'(\\d{4})\\.(\\d{1,2})\\.(\\d{1,2})([^']*)'\\s*,\\s*102\\s*\\)");
    static final Pattern OUTER_JOIN = Pattern.compile("(\\w+)\\.(\\w+)\\s*\\*=\\s*(\\w+)\\.(\\w+)");
    static final Pattern QUALIFIER = Pattern.compile("\\b([A-Za-z_]\\w*)\\s*\\.\\s*[A-Za-z_]");
    static final Pattern LIKE = Pattern.compile("(?i)\\blike\\s*'((?:[^']|'')*)'");
    static final Pattern ALIAS = Pattern.compile(
        "(?is)(\\s*(?:distinct\\s+|all\\s+)?(?:top\\s+\\d+\\s+)?)'((?:[^']|'')*)'\\s*=\\s*(.+?)\\s*");
    static final Pattern FULL_JOIN = Pattern.compile("(?i)\\bfull\\s+(?:outer\\s+)?join\\b");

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
        // Only the *= left outer join between qualified columns of the top-level FROM ... WHERE is
        // rewritten; SQL Server's =* right outer join goes to H2 unchanged.
        if (s.indexOf("*=") >= 0)
            s = outerJoins(s);
        if (s.indexOf('[') >= 0 || s.indexOf('\\') >= 0)
            s = likePatterns(s);
        // Only quoted aliases are rewritten; SQL Server's unquoted alias = expr form in a select
        // list goes to H2 unchanged.
        if (s.indexOf("'=") >= 0 || s.indexOf("' =") >= 0)
            s = selectAliases(s);
        if (FULL_JOIN.matcher(s).find())
            s = fullJoin(s);
        return s;
    }

    /** rewrites the bracketed characters and backslashes of LIKE patterns */
    static String likePatterns(String sql)
    {
        Matcher m = LIKE.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            String p = m.group(1);
            StringBuffer out = new StringBuffer();
            for (int i = 0; i < p.length(); i++)
            {
                char c = p.charAt(i);
                // Only a bracket around a single character is rewritten; SQL Server's sets, ranges
                // and negations such as [abc], [a-c] or [^a] go to H2 unchanged.
                if (c == '[' && i + 2 < p.length() && p.charAt(i + 2) == ']')
                {
                    c = p.charAt(i + 1);
                    out.append(c == '_' || c == '%' || c == '\\' ? "\\" : "").append(c);
                    i += 2;
                }
                else
                    out.append(c == '\\' ? "\\\\" : String.valueOf(c));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement("LIKE '" + out + "'"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** rewrites the 'alias'=expr items of every select list */
    static String selectAliases(String sql)
    {
        Vector selects = new Vector();
        for (int i = find(sql, "select", 0, true); i >= 0; i = find(sql, "select", i + 6, true))
            selects.addElement(new Integer(i + 6));
        String s = sql;
        for (int k = selects.size() - 1; k >= 0; k--)
        {
            int start = ((Integer)selects.elementAt(k)).intValue();
            int end = listEnd(s, start);
            Vector items = split(s.substring(start, end), ",");
            StringBuffer list = new StringBuffer();
            for (int i = 0; i < items.size(); i++)
            {
                String item = (String)items.elementAt(i);
                Matcher m = ALIAS.matcher(item);
                if (m.matches())
                    item = m.group(1) + m.group(3) + " AS \"" + m.group(2).replace("''", "'") + "\" ";
                list.append(i == 0 ? "" : ",").append(item);
            }
            s = s.substring(0, start) + list + s.substring(end);
        }
        return s;
    }

    /** @return where the select list starting at start ends: its FROM, its closing parenthesis or the end */
    static int listEnd(String s, int start)
    {
        int depth = 0;
        boolean quoted = false;
        for (int i = start; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\'')
                quoted = !quoted;
            else if (quoted)
                continue;
            else if (c == '(')
                depth++;
            else if (c == ')' && --depth < 0)
                return i;
            else if (depth == 0 && isKeywordAt(s, i, "from"))
                return i;
        }
        return s.length();
    }

    /** rewrites a top-level FULL OUTER JOIN of a SELECT DISTINCT as the union of a left and a right join */
    static String fullJoin(String sql)
    {
        String s = sql.trim();
        int from = find(s, "from", 0);
        if (!s.matches("(?is)select\\s+distinct\\b.*") || from < 0 || find(s, "order", from) >= 0)
            return sql;
        Matcher m = FULL_JOIN.matcher(s);
        if (!m.find(from) || find(s, m.group(), from) != m.start())
            return sql;
        return s.substring(0, m.start()) + "LEFT JOIN" + s.substring(m.end()) + " UNION "
            + s.substring(0, m.start()) + "RIGHT JOIN" + s.substring(m.end());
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
        return find(s, word, start, false);
    }

    /**
     * @param anyDepth also inside parentheses
     * @return the index of the next occurrence of word at or after start that is outside quotes
     *         and, unless anyDepth, parentheses (a whole word if word is a keyword), or -1
     */
    static int find(String s, String word, int start, boolean anyDepth)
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
            else if ((depth == 0 || anyDepth) && s.regionMatches(true, i, word, 0, word.length())
                     && (!keyword || isKeywordAt(s, i, word)))
                return i;
        }
        return -1;
    }

    static boolean isKeywordAt(String s, int i, String word)
    {
        return s.regionMatches(true, i, word, 0, word.length()) && !isWordChar(s, i - 1)
            && !isWordChar(s, i + word.length());
    }

    static boolean isWordChar(String s, int i)
    {
        return i >= 0 && i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_');
    }
}
