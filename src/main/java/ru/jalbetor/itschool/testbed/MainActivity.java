package ru.jalbetor.itschool.testbed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.PrintStream;
import java.util.Scanner;

import my_program.MyProgram;

import samsung.testbed.R;

/**
 * Runs MyProgram on a background thread, shows its output in consoleWrite and feeds it the lines
 * typed into valuePrompt.
 */
public class MainActivity extends Activity {

    /**
     * Static so the static handlers can reach them. They hold nothing until onCreate assigns them.
     */
    private static TextView consoleWrite;
    private static EditText valuePrompt;
    private Button closeButton;

    @SuppressWarnings("HandlerLeak")
    public static Handler hOut;
    @SuppressWarnings("HandlerLeak")
    public static Handler hIn;

    /**
     * Запуск тестируемой программы в отдельном потоке.
     */
    private class RunUserProgram extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                // перенаправляем стандартные потоки
                MyProgram.in = new Scanner(in);
                MyProgram.out = new PrintStream(out);

                // и запускаем
                MyProgram.out.println("Program started.");
                // Returns only when the program ends. Reads wait until a line is entered.
                MyProgram.main(new String[0]);
                MyProgram.out.println("The End.");
            } catch (Throwable error) {
                // Throwable is caught so any failure in the program shows up on the console
                // instead of crashing the app.
                String errorMsg = "\nERROR : " + error.toString() + "\n\n" + "Error lines:" + "\n";
                String packageName = "my_program";
                String prefixToSearch = packageName + ".";
                // Keeps only frames mentioning "my_program." and cuts everything up to the end of
                // that prefix. For example, "my_program.MyProgram.main(MyProgram.java:12)" becomes
                // "MyProgram.main(MyProgram.java:12)".
                for (StackTraceElement e : error.getStackTrace()) {
                    String stackTraceLine = e.toString();
                    if (stackTraceLine.contains(prefixToSearch)) {
                        errorMsg += "\n" + stackTraceLine.substring(stackTraceLine.indexOf(prefixToSearch) + prefixToSearch.length());
                    }
                }
                MyProgram.out.println(errorMsg);

                return getString(R.string.program_stopped);
            }
            return getString(R.string.program_finished);
        }

        @Override
        protected void onPostExecute(String stopMessage) {
            // Runs on the UI thread. The prompt is reused as a disabled status line.
            valuePrompt.setVisibility(View.VISIBLE);
            valuePrompt.setText(stopMessage);
            valuePrompt.setEnabled(false);
            closeButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Вывод строки с консоль (дисплей) приложения.
     * Эта функция вызывается из другого потока при помощи механизма сообщений Android
     */
    private static final class PrintoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String readText = consoleWrite.getText().toString();
            // Text is appended, never replaced, so the console keeps the whole history.
            consoleWrite.setText(readText + msg.obj);
        }
    }

    /**
     * Подсказка для пользоваеля, чтобы он ввел число.
     * Эта функция вызывается из другого потока при помощи механизма сообщений Android
     */
    private static final class ScanInHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            valuePrompt.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        consoleWrite = findViewById(R.id.consoleWrite);
        valuePrompt = findViewById(R.id.valuePrompt);
        closeButton = findViewById(R.id.closeButton);

        // Created on the main thread, so messages are handled there. This must happen before
        // execute, because the background task prints through hOut at once.
        hOut = new PrintoutHandler();
        hIn = new ScanInHandler();

        // запуск ученической программы
        // In parallel, so a program left waiting by a destroyed screen does not hold this one back.
        new RunUserProgram().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // реакция программы - метод, запускаемый при нажатии любой кнопки
        valuePrompt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one Enter press is not processed twice.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // получили введенную пользователем строку и передаем на обработку
                        String value = valuePrompt.getText().toString();
                        in.process(value);
                        // очищаем строку и прячем поле ввода
                        valuePrompt.setText("");
                        valuePrompt.setVisibility(View.INVISIBLE);
                        return true;
                    }
                }
                // Other keys pass through, so the field still accepts typing.
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void stop(View v) {
        // Ends the whole process, including a program still waiting for input.
        System.exit(0);
    }

    public AndroidOutputStream out = new AndroidOutputStream(
        new TextFlusher() {
            @Override public void flush(String text) {
                // Called from the background thread. The text reaches the UI thread through hOut.
                Message m = hOut.obtainMessage(0, text);
                hOut.sendMessage(m);
            }
        });

    public AndroidInputStream in = new AndroidInputStream();
}
