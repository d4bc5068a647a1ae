/*
 * Tests MainActivity under Robolectric while MyProgram runs on its own thread: each test builds an
 * activity, types lines into the prompt with an Enter key event, and checks the console, the
 * prompt's status text and the close button. Views are looked up again after recreation because
 * the controller then holds a new activity.
 */
package ru.jalbetor.itschool.testbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import samsung.testbed.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Records the close instead of ending the tests' process. */
    public static class ClosingActivity extends MainActivity {
        boolean stopped;

        @Override
        public void stop(View v) {
            stopped = true;
        }
    }

    private ActivityController<? extends MainActivity> controller;
    private MainActivity activity;
    private TextView console;
    private EditText prompt;
    private View closeButton;

    private void start(Class<? extends MainActivity> type) {
        controller = Robolectric.buildActivity(type).setup();
        findViews();
    }

    private void findViews() {
        activity = controller.get();
        console = activity.findViewById(R.id.consoleWrite);
        prompt = activity.findViewById(R.id.valuePrompt);
        closeButton = activity.findViewById(R.id.closeButton);
    }

    /** The program runs on a background thread: runs the main looper until the view shows. */
    private void waitFor(View view) throws InterruptedException {
        // Polls for up to 1000 rounds of 10 ms, about ten seconds, running the main looper each
        // round so posted view changes apply; the assert then fails if the view is still hidden.
        for (int i = 0; i < 1000 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    private void type(String line) throws InterruptedException {
        waitFor(prompt);
        prompt.setText(line);
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // After Enter the activity is expected to clear and hide the prompt until the program asks
        // again.
        assertEquals("", prompt.getText().toString());
        assertEquals(View.INVISIBLE, prompt.getVisibility());
    }

    @Test
    public void twoLinesGiveTheirSumAndTheEnd() throws InterruptedException {
        start(MainActivity.class);
        type("5");
        type("6");
        waitFor(closeButton);
        // 5 and 6 go in as separate lines, each a token for nextInt, and 11 is printed between the
        // start and end lines.
        assertEquals("Program started.\n11\nThe End.\n", console.getText().toString());
        assertEquals(activity.getString(R.string.program_finished), prompt.getText().toString());
        assertFalse(prompt.isEnabled());
    }

    @Test
    public void recreatedScreenRunsItsProgram() throws InterruptedException {
        start(MainActivity.class);
        waitFor(prompt);
        // For example on rotation, while the program waits for input.
        controller.recreate();
        // recreate replaces the activity, so the old view references would point at the discarded
        // screen.
        findViews();
        type("5");
        type("6");
        waitFor(closeButton);
        assertEquals("Program started.\n11\nThe End.\n", console.getText().toString());
    }

    @Test
    public void lettersStopTheProgramWithTheirLines() throws InterruptedException {
        start(MainActivity.class);
        type("abc");
        waitFor(closeButton);
        String text = console.getText().toString();
        // nextInt cannot parse abc, so the run ends with that exception; the pattern requires the
        // trace to end at a MyProgram.main line with any line number.
        assertTrue(text, text.contains("\nERROR : java.util.InputMismatchException\n"));
        assertTrue(text, text.matches("(?s).*\nError lines:\n\nMyProgram\\.main\\(MyProgram\\.java:\\d+\\)\n"));
        assertEquals(activity.getString(R.string.program_stopped), prompt.getText().toString());
    }

    @Test
    public void closeButtonStops() throws InterruptedException {
        start(ClosingActivity.class);
        // One line with both numbers is enough, since Scanner takes the tokens separated by the
        // space.
        type("1 2");
        waitFor(closeButton);
        closeButton.performClick();
        assertTrue(((ClosingActivity) activity).stopped);
    }

    @Test
    public void menuHoldsSettings() throws InterruptedException {
        start(MainActivity.class);
        Menu menu = new RoboMenu(activity);
        // Both menu calls must report the event as handled.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        // The program ends, so that it leaves MyProgram's streams to the next test's program.
        type("1 2");
        waitFor(closeButton);
    }
}
