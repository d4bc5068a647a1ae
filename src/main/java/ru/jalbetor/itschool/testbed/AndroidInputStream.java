/*
 * Buffers lines handed in by process and gives them to a reader thread that blocks until bytes
 * exist. Both methods synchronize on the stream, so the reader's wait releases the lock for
 * process, whose notifyAll wakes it.
 */
package ru.jalbetor.itschool.testbed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Arrays;

/**
 * Поток ввода программы: строки, которые пользователь вводит в valuePrompt.
 * Чтение ждет, пока строка не введена, и просит показать поле ввода через MainActivity.hIn.
 */
public class AndroidInputStream extends InputStream {
    /** Entered bytes; those before position are already read. */
    private byte[] buffer = new byte[0];
    private int position = 0;

    /**
     * Принимает введенную строку. Вызывается в потоке интерфейса.
     */
    public synchronized void process(String line) {
        // The line gets a line feed so a Scanner sees where the token ends, and unread bytes stay
        // ahead of it: buffer "12\n" at position 1 plus typed "3" gives "2\n3\n", four bytes, with
        // position back at 0.
        byte[] typed = (line + "\n").getBytes();
        byte[] rest = Arrays.copyOfRange(buffer, position, buffer.length + typed.length);
        System.arraycopy(typed, 0, rest, buffer.length - position, typed.length);
        buffer = rest;
        position = 0;
        notifyAll();
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        read(one, 0, 1);
        // The call below blocks until at least one byte is copied, so the result is always 0 to
        // 255 and never -1.
        return one[0] & 0xFF;
    }

    /**
     * Returns what is entered once there is a byte, without waiting for more, since Scanner
     * reads in blocks.
     */
    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        // The request is sent once per empty buffer, before the wait loop, not again on each
        // wakeup.
        if (position == buffer.length) {
            // просим пользователя ввести строку
            MainActivity.hIn.sendEmptyMessage(0);
        }
        while (position == buffer.length) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        int count = Math.min(len, buffer.length - position);
        System.arraycopy(buffer, position, b, off, count);
        position += count;
        return count;
    }
}
