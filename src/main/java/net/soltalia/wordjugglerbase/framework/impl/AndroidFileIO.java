/*
 * Gives the game byte streams for read-only assets and for files read or written in the root of
 * external storage, plus a helper that reads a whole asset into a string. Reads and writes with
 * the same name meet the same file, so writeFile followed by readFile round-trips data.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.soltalia.wordjugglerbase.framework.IFileIO;
import net.soltalia.wordjugglerbase.util.Logger;

/**
 * Assets are read from the AssetManager; files live in the external storage folder.
 */
public class AndroidFileIO implements IFileIO {
	static Logger l = new Logger("AndroidFileIO");
	AssetManager assets;
	String externalStoragePath;

	public AndroidFileIO(AssetManager assets) {
		this.assets = assets;
		// Ends with a separator so file names are simply appended, e.g. the storage root plus
		// ".wjuggler".
		this.externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	@Override
	public InputStream readAsset(String fileName) throws IOException {
		return assets.open(fileName);
	}

	@Override
	public InputStream readFile(String fileName) throws IOException {
		return new FileInputStream(externalStoragePath + fileName);
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		return new FileOutputStream(externalStoragePath + fileName);
	}

	/**
	 * Reads the whole asset as UTF-8; an asset that can't be read gives an empty string.
	 */
	@Override
	public String ReadStringFromFile(String filename) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = readAsset(filename)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			// Decoding once at the end keeps a multi-byte character whole even when it spans two
			// 8192-byte chunks.
			return out.toString("UTF-8");
		} catch (IOException e) {
			l.e("ReadStringFromFile", filename, e);
			return "";
		}
	}
}
