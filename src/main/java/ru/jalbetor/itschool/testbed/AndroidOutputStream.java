/*
 * Collects written bytes and hands them to the TextFlusher as text in the platform charset, in
 * chunks that end at a line feed, at MAX_SIZE bytes or at flush.
 */
package ru.jalbetor.itschool.testbed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Поток вывода, который собирает байты и передает их строками в TextFlusher:
 * в конце строки, каждые MAX_SIZE байт и при flush.
 */
public class AndroidOutputStream extends OutputStream {
    private static final int MAX_SIZE = 100;

    private final TextFlusher flusher;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public AndroidOutputStream(TextFlusher flusher) {
        this.flusher = flusher;
    }

    @Override
    public void write(int b) {
        buffer.write(b);
        // For example, 250 bytes without a line feed go out as 100 and 100, and the last 50 wait
        // for a line feed or flush.
        if (b == '\n' || buffer.size() >= MAX_SIZE) {
            flush();
        }
    }

    @Override
    public void flush() {
        // An empty chunk is never passed on.
        if (buffer.size() > 0) {
            flusher.flush(buffer.toString());
            buffer.reset();
        }
    }
}
