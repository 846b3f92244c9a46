/*
 * main runs the single run method through JUnit, so the Robolectric runner builds the Android
 * environment first, then exits with 0 or 1 by the result. run launches the app and prints the
 * first screen. For each input line it echoes the line and prints the new screen or the error, and
 * it stops at end of input or when no activity is left.
 */
package com.solvodor.screen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The start: runs the app under Robolectric (see {@link Device}) and reads typed commands from
 * standard input, one a line, printing the screen after each. Started by the README's start
 * command; it is not a test (surefire doesn't pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    public static void main(String[] args) throws Exception {
        // Robolectric's and the libraries' own warnings go to a file, the screen to standard output.
        System.setErr(new PrintStream(new FileOutputStream(System.getProperty("console.log", "console-stderr.log")), true, "UTF-8"));
        // Request.method picks run alone, and the runner on the class sets up the Android
        // environment before any app code runs.
        Result result = new JUnitCore().run(Request.method(AppConsole.class, "run"));
        // Failure traces go to standard output, since standard error now goes to the log file.
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = Device.launch();
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Stops as soon as the app has no activity left, even if more input is waiting.
        for (String line; device.top() != null && (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            // An exception from one command is printed, and the loop goes on with the next line.
            try {
                System.out.print(device.exec(line));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            System.out.flush();
        }
        // Shuts the backend down before main exits.
        device.backend.stop();
    }
}
