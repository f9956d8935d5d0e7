/*
 * Reads an internal text file line by line through a BufferedReader. getLabel returns each line
 * with a newline appended, and null at the end; execute closes the file. When
 * BundleManager.ensureBundle returns true, the constructor opens nothing, so neither method can
 * then be used.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.taltavik.gamemanager.BundleManager;

import java.io.BufferedReader;
import java.io.IOException;

public class TextFileReader extends InputOption {
    private BufferedReader reader;
    boolean closed = false;

    public TextFileReader(String name) {
        if (BundleManager.ensureBundle(name)) return;

        reader = new BufferedReader(Gdx.files.internal(name).reader());
    }

    public void dispose() {
        if (closed) return;
        closed = true;

        reader = null;
        closed = false;

    }

    @Override
    public String getLabel() {
        try {
            String text = reader.readLine();
            // readLine drops the line terminator, so "\n" is put back, also for lines that ended
            // in "\r\n"; null passes through as the end mark.
            return text == null ? text : text + "\n";
        } catch (IOException e) {
            throw throwUnchecked(e);
        }
    }

    @Override
    public void execute() {
        try {
            reader.close();
        } catch (IOException e) {
            throw throwUnchecked(e);
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException throwUnchecked(Throwable t) throws E {
        throw (E) t;
    }
}
