package test.my_program;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Scanner;

import junit.framework.TestCase;

import my_program.MyProgram;

/**
 * Тесты на нашу программу в my_program/MyProgram.java
 * Проверяем, что на некоторых входных данных получаются правильные выходные данные
 */
public class MyProgramTest extends TestCase {

    /**
     * Запуск теста с заданными входными данными.
     * @param input входные данные
     * @param output ожидаемые выходные данные
     */
    private void runTest(String input, String output)
    {
        // подключаем к программе в качестве потоков ввода и вывода строки
        MyProgram.in = new Scanner(input);
        // A fresh buffer for each run, so outputs do not pile up between cases.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        MyProgram.out = new PrintStream(baos);

        // и запускаем
        MyProgram.main(new String[0]);
        // The expected output ends with a literal "\n".
        assertEquals(output, baos.toString());
    }

    public void testSmallNumbers() {
        for (int i=0; i<100; i++) {
            for (int j=0; j<100; j++) {
                // 10,000 runs, each with input "i j" and the sum as the expected output.
                runTest(i + " " + j, (i+j) + "\n");
            }
        }
    }

    public void testBigNumbers() {
        // Sums stay between 2,000,000 and 2,000,198, well inside int.
        for (int i=1000000; i<1000100; i++) {
            for (int j=1000000; j<1000100; j++) {
                runTest(i + " " + j, (i+j) + "\n");
            }
        }
    }
}
