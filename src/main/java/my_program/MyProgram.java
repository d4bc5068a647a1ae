/*
 * Reads two int tokens from in and prints their sum with a line feed to out; either static stream
 * may be replaced before main runs.
 */
package my_program;

import java.io.PrintStream;
import java.util.Scanner;

/**
 * Программа ученика: читает два целых числа и выводит их сумму.
 * Потоки ввода и вывода стандартные, пока их не перенаправят (MainActivity, MyProgramTest).
 */
public class MyProgram {
    public static Scanner in = new Scanner(System.in);
    public static PrintStream out = System.out;

    public static void main(String[] args) {
        int a = in.nextInt();
        int b = in.nextInt();
        out.print((a + b) + "\n");
    }
}
