// Stand-in for Chromium's org.chromium.base.CommandLine (browser engine): the browser switches, from a file and the intent.
package org.chromium.base;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CommandLine {
    private static final String TAG = "CommandLine";
    private static CommandLine sCommandLine;

    private final Map<String, String> mSwitches = new HashMap<String, String>();

    public static boolean isInitialized() {
        return sCommandLine != null;
    }

    public static CommandLine getInstance() {
        return sCommandLine;
    }

    // The file holds one line: the program name, then the switches ("--name" or "--name=value").
    public static void initFromFile(String fileName) {
        sCommandLine = new CommandLine();
        File file = new File(fileName);
        if (!file.isFile()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append(' ');
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "Unable to read " + fileName, e);
            return;
        }
        // This splits on whitespace only; Chromium also honours quotes, so a quoted value with
        // spaces breaks apart here.
        sCommandLine.appendSwitchesAndArguments(text.toString().trim().split("\\s+"));
    }

    // Entries that are not switches (the program name, plain arguments) are skipped.
    public void appendSwitchesAndArguments(String[] array) {
        for (String arg : array) {
            if (!arg.startsWith("--")) {
                continue;
            }
            int equals = arg.indexOf('=');
            if (equals < 0) {
                mSwitches.put(arg.substring(2), "");
            } else {
                mSwitches.put(arg.substring(2, equals), arg.substring(equals + 1));
            }
        }
    }

    public boolean hasSwitch(String name) {
        return mSwitches.containsKey(name);
    }
}
