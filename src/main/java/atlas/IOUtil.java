/*
 * Closes each given reader or writer in turn and ignores any exception, so one failed close does
 * not stop the rest.
 */
package atlas;

import java.io.Reader;
import java.io.Writer;

public class IOUtil {

	public static void CloseReader(Reader... readers) {
		for (Reader r : readers) {
			try {
				r.close();
			} catch (Exception ex) {
				;
			}
		}
	}
	
	public static void CloseWriter(Writer... writers) {
		for (Writer w : writers) {
			try {
				w.close();
			} catch (Exception ex) {
				;
			}
		}
	}
	
}
