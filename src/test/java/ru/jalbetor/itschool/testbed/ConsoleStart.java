/*
 * Drives MainActivity under Robolectric from a terminal by polling: each pass runs the main
 * looper, echoes new console text, and answers a visible prompt with the next line of standard
 * input.
 */
package ru.jalbetor.itschool.testbed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import samsung.testbed.R;

/**
 * The start in a terminal: Robolectric hosts MainActivity, the console's text is printed as it
 * grows, and each line of standard input is typed into the prompt when it shows. When the program
 * has ended, the status is printed and the next line clicks the close button.
 * Run by mvn -q test-compile exec:java.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleStart {

    public static void main(String[] args) {
        // Runs the test class through JUnitCore instead of a build's test runner and prints the
        // list of failures.
        System.out.println(JUnitCore.runClasses(ConsoleStart.class).getFailures());
    }

    @Test
    public void run() throws Exception {
        BufferedReader typed = new BufferedReader(new InputStreamReader(System.in));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView console = activity.findViewById(R.id.consoleWrite);
        EditText prompt = activity.findViewById(R.id.valuePrompt);
        View closeButton = activity.findViewById(R.id.closeButton);
        int printed = 0;
        while (true) {
            // Delivers the messages the program thread posted, so the views hold its latest output
            // and state.
            ShadowLooper.idleMainLooper();
            String text = console.getText().toString();
            System.out.print(text.substring(printed));
            // printed counts the characters already echoed, so each pass prints only the new tail.
            printed = text.length();
            if (prompt.getVisibility() == View.VISIBLE) {
                boolean ended = closeButton.getVisibility() == View.VISIBLE;
                if (ended) {
                    System.out.println(prompt.getText());
                }
                String line = typed.readLine();
                // End of standard input also clicks the close button, as does any line read once
                // the program has ended.
                if (ended || line == null) {
                    closeButton.performClick();
                }
                prompt.setText(line);
                prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            }
            // A short pause keeps the loop from spinning while the program thread works.
            Thread.sleep(20);
        }
    }
}
