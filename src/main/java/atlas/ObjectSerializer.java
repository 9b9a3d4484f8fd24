package atlas;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URL;

public class ObjectSerializer {

	private static final String RESOURCE_PATH = "/atlas/resources/serialized/serialized.dat";

	/**
	 * The file sits beside serialized.dat, with spaces in the name turned into underscores, e.g.
	 * "my list" becomes "my_list.ser". A null object deletes that file instead. The resource must
	 * exist, or getResource yields null. Returns false when the object could not be written.
	 */
	public static boolean serialize(String name, Object obj) {
		URL baseUrl = ObjectSerializer.class.getResource(RESOURCE_PATH);
		// The URI's part after "file:" is decoded, so a folder "my folder" is not read as "my%20folder".
		String path = URI.create(baseUrl.toString()).getSchemeSpecificPart();
		path = path.substring(0, path.lastIndexOf('/') + 1);
		path += name.replace(" ", "_") + ".ser";
		
		if (obj == null) {
			try {
				File f = new File(path);
				f.delete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return true;
		}

		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			fos = new FileOutputStream(path);
			out = new ObjectOutputStream(fos);
			out.writeObject(obj);
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			// Either stream may be null if opening failed, so each close is guarded separately.
			try {
				out.close();
			} catch (Exception e) {
				;
			}
			try {
				fos.close();
			} catch (Exception e) {
				;
			}
		}
		return true;
	}

	/**
	 * Returns null when the file is absent or cannot be read.
	 */
	public static Object deSerialize(String name) {
		Object obj = null;
		URL baseUrl = ObjectSerializer.class.getResource(RESOURCE_PATH);
		String path = URI.create(baseUrl.toString()).getSchemeSpecificPart();
		path = path.substring(0, path.lastIndexOf('/') + 1);
		path += name.replace(" ", "_") + ".ser";
		
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			fis = new FileInputStream(path);
			in = new ObjectInputStream(fis);			
			obj = in.readObject();
		} catch (FileNotFoundException nf) {
			// no saved object under this name: return null silently
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				;
			}
			try {
				fis.close();
			} catch (Exception e) {;}
		}
		return obj;
	}


}
