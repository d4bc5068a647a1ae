package ru.jalbetor.itschool.testbed;

/**
 * Интерфейс, который принимает строки
 */
public interface TextFlusher {
    /**
     * Receives each chunk of text. In MainActivity it is called off the UI thread.
     */
    void flush(String msg);
}
