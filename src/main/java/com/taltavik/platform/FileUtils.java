/*
 * Reads whole text files from libGDX internal storage. readText strips a leading slash, pulls the
 * stream through readChunk in pieces of up to 1000 bytes into a growing buffer, and decodes the
 * result; exists checks a path with the same slash rule.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.taltavik.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtils
{
	// Reads up to 1000 bytes; returns null when nothing more was read
	private static byte[] readChunk(InputStream inputStream)
	{
		try
		{
			byte[] chunk = new byte[1000];
			int cnt = inputStream.read(chunk, 0, chunk.length);

			if (cnt == 0 || cnt == -1) return null;

			// Copies into an array of the exact count so the caller can write chunk.length bytes
			// without tracking the count.
			byte[] newchunk = new byte[cnt];
			System.arraycopy(chunk, 0, newchunk, 0, cnt);
			chunk = newchunk;
			return chunk;
		}
		catch (Exception ex)
		{
			throw rethrowUnchecked(ex);
		}
	}

	// Rethrows the exception as it is, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast to T is erased, so a checked exception leaves without a throws clause; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}

	public static String readText(String fileName)
	{
		if (fileName.startsWith("/")) fileName = fileName.substring(1);
		FileHandle file = Gdx.files.internal(fileName);
		Debug.log("Loading..." + fileName, (short) 64);

		InputStream in = file.read();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			byte[] chunk;
			while ((chunk = readChunk(in)) != null)
				bytes.write(chunk, 0, chunk.length);
		}
		finally
		{
			StreamUtils.closeQuietly(in);
		}
		return bytes.toString();
	}

	public static boolean exists(String fileName)
	{
		if(fileName.startsWith("/"))
			fileName = fileName.substring(1);

		return Gdx.files.internal(fileName).exists();
	}
}
