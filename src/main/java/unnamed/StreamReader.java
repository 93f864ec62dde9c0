/*
 * Reads a stream line by line into one string, closing the stream in every case.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads input stream and turns it into a String object
 */
public class StreamReader {

	/**
	 * Each line gets a trailing newline, so CRLF input comes back with plain newlines; a read
	 * error returns the text read so far, decoded with the platform default charset.
	 */
	public static String readStream(InputStream _in) {

		BufferedReader _reader = new BufferedReader(new InputStreamReader(_in));
		StringBuilder _builder = new StringBuilder();

		String _string;

		try {
			while ((_string = _reader.readLine()) != null) {
				_builder.append(_string).append("\n");
			}
		} catch (Exception ex) {
		} finally {
			try {
				_in.close();
			} catch (Exception ex) {
			}
		}

		try {
			return _builder.toString();
		} catch (Exception ex) {
			return "";
		}
	}
}
