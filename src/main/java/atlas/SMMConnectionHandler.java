package atlas;

import atlas.gui.workflow.utility.Workspace;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class SMMConnectionHandler {
	
	/**
	 * Client listening to socket: maybe shouldn't be static
	 */
	private static Socket client = null;
	
	/**
	 * Get connection to Socket server, if not already initialized
	 */
	public static Socket getConnection() throws IOException {
		// One socket is shared until closeConnection clears it. A failed connect is thrown to
		// the caller.
		if (client == null) {
			try {
				client = new Socket(Workspace.StreamServer, Workspace.StreamServerPort);
				while (!client.isConnected()) {
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}	
		}
		return client;
	}
	
	/**
	 * Close any resources after calling a query method
	 */
	public static void closeConnection(OutputStream os, DataInputStream is) {
		// Any failure, including a null stream, skips the rest of this block. The finally block
		// still closes and clears the socket, so the next call reconnects.
		try {
			os.close();
			is.close();
			client.close();
			client = null;
		} catch (Exception ex) {
			;
		} finally {
			try {
				client.close();
			} catch (Exception e) {;}
			client = null;
		}
	}
	
}
