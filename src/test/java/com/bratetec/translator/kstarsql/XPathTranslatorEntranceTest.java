/*
 * Runs the XPath-to-query translator's demo entry point and checks substrings of the query it
 * prints. A second entry point must print identical text. Output is captured from System.out and
 * trimmed.
 */
package com.bratetec.translator.kstarsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class XPathTranslatorEntranceTest {

    static String run(Runnable main) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        // Trimming drops trailing whitespace, so the startsWith, endsWith and equality checks do
        // not depend on the final line break.
        return buf.toString().trim();
    }

    @Test
    public void entranceTranslatesTheDemoPath() {
        String q = run(() -> XPathTranslatorEntrance.main(new String[0]));
        // son elements holding a name other than "John" come from BOOKSTORE; their age is selected.
        assertTrue(q, q.startsWith("WITH S2 AS (SELECT son1_1 FROM BOOKSTORE AS PATTERN (node1_0: "));
        // Each path step becomes a named group made of open, attribute, nested node and text, and
        // close parts, with its tags pinned by XmlTag conditions. Only substrings are checked, not
        // the whole query.
        assertTrue(q, q.contains("(son1_1: son1_1open son1_1attr* (son1_1node* son1_1text*)* (name4_0: "));
        assertTrue(q, q.contains("(son1_1open.XmlTag='<son>') AND (son1_1close.XmlTag='</son>')"));
        // The filtered elements form subquery S2, and the outer SELECT reads its age text from S2
        // as its stream.
        assertTrue(q, q.contains("AND (name4_0text.value != 'John'))SELECT age3_2text.value AS O FROM S2 AS PATTERN (son3_1: "));
        assertTrue(q, q.contains("(son3_1node* son3_1text*)* (age3_2: "));
        assertTrue(q, q.endsWith("(age3_2open.XmlTag='<age>') AND (age3_2close.XmlTag='</age>')"));
    }

    @Test
    public void sqlQueryMainPrintsTheSame() {
        // SQLQuery.main must print exactly the same translated query as the entrance.
        assertEquals(run(() -> XPathTranslatorEntrance.main(new String[0])), run(() -> SQLQuery.main(new String[0])));
    }
}
