/*
 * Checks that AndroidOutputStream passes written text to its TextFlusher in the expected chunks:
 * on an explicit flush, at a line end, and after 100 characters. Before each test, setUp builds a
 * fresh recording flusher, the stream over it and an autoflushing PrintWriter. Tests read back the
 * recorded strings in arrival order.
 */
package test.my_program;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import ru.jalbetor.itschool.testbed.AndroidOutputStream;
import ru.jalbetor.itschool.testbed.TextFlusher;

/**
 * Тест на класс AndroidOutputStream.
 */
public class AndroidOutputStreamTest extends TestCase {

    /**
     * Эмулятор приемника строк (вызывается из AndroidOutputStream).
     */
    private class MockTextFlusher implements TextFlusher {
        /**
         * Holds every string the stream flushed, in call order, so tests can index them.
         */
        private List<String> flushedStrings;

        private MockTextFlusher() {
            flushedStrings = new ArrayList<String>();
        }

        @Override
        public void flush(String text) {
            flushedStrings.add(text);
        }

        public List<String> getFlushedStrings() {
            // Read-only view, so a test cannot change what was recorded.
            return Collections.unmodifiableList(flushedStrings);
        }
    }

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private MockTextFlusher flusher;

    private OutputStream outputStream;

    // наш класс на дополнительной обертке PrintWriter делает код более наглядным
    private PrintWriter writer;

    public void setUp() {
        flusher = new MockTextFlusher();
        outputStream = new AndroidOutputStream(flusher);
        // Autoflush makes println flush the writer and with it the stream, so a line reaches the
        // flusher at once.
        writer = new PrintWriter(outputStream, true);
    }

    public void tearDown()
    {
        writer.close();
    }

    public void testSimpleFlush()
    {
        try {
            outputStream.write('a');
            outputStream.flush();
            String result = flusher.getFlushedStrings().get(0);
            String expected = "a";
            assertEquals(expected, result);
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    public void testCRFlush()
    {
        writer.println("abc");
        assertEquals("abc"+LINE_SEPARATOR, flusher.getFlushedStrings().get(0));
    }

    public void testMaxSizeFlush()
    {
        // 101 characters: five runs of 0 to 9 twice over, then an underscore.
        String test1 = "0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789_";
        writer.print(test1);
        writer.println();
        // The first 100 characters arrive as one string; the leftover underscore arrives with the
        // line separator.
        assertEquals(2, flusher.getFlushedStrings().size());
        assertEquals(test1.substring(0,100), flusher.getFlushedStrings().get(0));
        assertEquals("_"+LINE_SEPARATOR, flusher.getFlushedStrings().get(1));
    }
}
