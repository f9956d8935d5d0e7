/*
 * Reads text lines from a compressed internal asset. The constructor reads up to 15 bytes off the
 * front and discards them; fill then inflates the rest in chunks of up to 1000 bytes and decodes
 * them as UTF-8 into buffer. getLabel hands out one line at a time, each ending in a newline, and
 * returns null once the data is used up. Bytes of a character cut off at a chunk edge wait in
 * pending until the next chunk completes them. execute releases the inflater and the stream, so it
 * must follow the last getLabel.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class CompressedLineReader extends InputOption {
    public Inflater inflater;
    final int bufferSize = 1000;
    private InputStream stream;
    /**
     * Decoded text not yet returned; null marks the end of the data, after which getLabel keeps
     * returning null.
     */
    String buffer = "";
    private byte[] pending = new byte[0];

    boolean ended = false;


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


    /**
     * Calls fill until a newline is buffered or the data ends. For example, with buffer "ab\ncd"
     * it returns "ab\n" and keeps "cd"; once the inflater is finished, fill turns "cd" into
     * "cd\n", so a last unterminated line is still returned.
     */
    @Override
    public String getLabel() {
        while (buffer != null && buffer.indexOf('\n') == -1) fill(stream);

        String line;
        if (buffer == null) {
            line = null;
        } else {
            line = buffer.substring(0, buffer.indexOf('\n'));
            buffer = buffer.substring(buffer.indexOf('\n') + 1);

            if (line != null) line += "\n";
        }

        return line;
    }

    @Override
    public void execute() {
        try {
            inflater.end();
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

                    int count = i.read(input);
                    // A stream that ends while the inflater still wants input surfaces as an
                    // EOFException, rethrown unchecked.
                    if (count < 0) throw new EOFException();

                    inflater.setInput(input, 0, count);
                }
                final byte[] output = new byte[bufferSize];
                int n = inflater.inflate(output);

                byte[] all = Arrays.copyOf(pending, pending.length + n);
                System.arraycopy(output, 0, all, pending.length, n);
                // Only whole UTF-8 sequences are decoded; the cut-off tail goes back into pending.
                int end = completeLength(all);
                buffer += new String(all, 0, end, "utf-8");
                pending = Arrays.copyOfRange(all, end, all.length);


            } else {
                // After the compressed data ends, leftover blank text is dropped and ends the
                // reading; anything else gets a closing newline so getLabel can return it.
                if (buffer.trim().equals(""))
                    buffer = null;
                else
                    buffer += "\n";
            }
        } catch (IOException | DataFormatException e) {
            throw throwUnchecked(e);
        }
    }

    // length of the prefix of b that holds only complete UTF-8 sequences
    private static int completeLength(byte[] b) {
        // Looks back at most three bytes for the last lead byte. A buffer ending E2 82 stops at
        // k=2 on E2, which needs 3 bytes, so the length stops before E2; a buffer ending E2 82 AC
        // keeps every byte.
        int len = b.length;
        for (int k = 1; k <= 3 && k <= len; k++) {
            int c = b[len - k] & 0xFF;
            if ((c & 0xC0) == 0x80) continue;
            int need = c >= 0xF0 ? 4 : c >= 0xE0 ? 3 : c >= 0xC0 ? 2 : 1;
            return need > k ? len - k : len;
        }
        return len;
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException throwUnchecked(Throwable t) throws E {
        // The generic cast lets a checked exception leave a method that does not declare it; the
        // RuntimeException return type exists only so callers can write throw.
        throw (E) t;
    }
}
