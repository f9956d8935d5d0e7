package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads text lines from a file whose content after a 15-byte prefix is zlib data, decoded in
 * chunks of up to 1000 bytes.
 */
public class CompressedLineReader extends InputOption {
    public Inflater inflater;
    final int bufferSize = 1000;
    private InputStream stream;
    String buffer = "";

    boolean ended = false;


    /**
     * The 15 prefix bytes are read and discarded before inflation starts.
     */
    public CompressedLineReader(String name) {
        try {
            stream = Gdx.files.internal(name).read();

            // skip the first 15 bytes
            byte[] b = new byte[15];
            stream.read(b);

            inflater = new Inflater();

        } catch (IOException e) {
            throw throwUnchecked(e);
        }
    }


    @Override
    public String getLabel() {
        while (buffer != null && buffer.indexOf('\n') == -1) fill(stream);

        String line;
        if (buffer == null) {
            line = null;
        } else {
            line = buffer.substring(0, buffer.indexOf('\n'));
            buffer = buffer.substring(buffer.indexOf('\n') + 1);

            // The newline removed from the buffer is added back onto the returned line.
            if (line != null) line += "\n";
        }

        return line;
    }

    @Override
    public void execute() {
        try {
            stream.close();
        } catch (IOException e) {
            throw throwUnchecked(e);
        }
    }

    private void fill(InputStream i) {
        try {
            if (!inflater.finished()) {
                if (inflater.needsInput()) {
                    final byte[] input = new byte[bufferSize];

                    i.read(input);

                    inflater.setInput(input);
                }
                final byte[] output = new byte[bufferSize];
                int n = inflater.inflate(output);

                buffer += new String(output, 0, n, "utf-8");


            } else {
                // After inflation ends, a buffer holding only whitespace becomes null, which ends
                // the loop in getLabel and makes it return null.
                if (buffer.trim().equals(""))
                    buffer = null;
            }
        } catch (IOException | DataFormatException e) {
            throw throwUnchecked(e);
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException throwUnchecked(Throwable t) throws E {
        throw (E) t;
    }
}
