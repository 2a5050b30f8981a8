/*
 * Stream access to bundled assets and to files for reading and writing, plus one call that returns
 * a file's content as a string without a checked exception.
 */
package net.soltalia.wordjugglerbase.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IFileIO {
	public InputStream readAsset(String fileName) throws IOException;

	public InputStream readFile(String fileName) throws IOException;

	public OutputStream writeFile(String fileName) throws IOException;

	public String ReadStringFromFile(String filename);
}
