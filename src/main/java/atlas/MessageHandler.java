package atlas;

import atlas.global.AtlasGlobal;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

public class MessageHandler {
	
	
	/**
	 * Displays an error message
	 */
	public static void showErrorMessage(String msg) {
		// Every error goes to the shared result area with the feedback hint appended.
		StreamMill.getResult().setText(msg + " \n\n To report it as a bug, please use View/Modify->Send Feedback");
	}
	
	/**
	 * Displays have to be logged in error message
	 */
	public static void showHaveToBeLoggedInMessage() {
		showErrorMessage("ERROR: You have to be logged in to be able to perform this action.");
	}
	
	/**
	 * Displays error message stating either member should be logged in or library should be view
	 */
	public static void showLibViewOrLoggedInMessage() {
		showErrorMessage("ERROR: You have to be logged in or you should be viewing library to perform this action.");
	}
	
	/**
	 * Displays error message stating text is empty 
	 */
	public static void displayNoTextError(String usage) {
		showErrorMessage("ERROR: There is no text in the scratch pad above. \n"
				+ "The system will use the text in the above area as "+ usage+".");
	}
	
	
	
	
	/**
	 * Writes the command and closes the connection without reading any reply. The input stream
	 * stays null here. A failure is reported and swallowed.
	 */
	public static void sendMessage(String command) {
		DataInputStream is = null;
		OutputStream outToServer = null;
		try {
			Socket client = SMMConnectionHandler.getConnection();
			int i = 0;
			String buf = "";
			outToServer = client.getOutputStream();
			// getBytes uses the platform default charset.
			outToServer.write(command.getBytes());
		
		} catch (IOException exp) {
			AtlasGlobal.GetInstance().ShowConnectionError();
			exp.printStackTrace();
		} finally {
			SMMConnectionHandler.closeConnection(outToServer, is);
		}
	}
	
	/**
	 * Sends a command to server and receive reply - this reply is the exact reply received from
	 * the server and not converted into some format. Lines are read with DataInputStream and
	 * each one is followed by a newline.
	 * @param command: command to server
	 */
	public static String sendCommandToServerAndReceiveExactReply(String command) {
		// Reads until the server closes the stream and appends "\n" after each line. On failure,
		// "Socket Error" follows whatever was already read. The connection is always closed
		// afterwards, so each call uses a fresh socket.
		StringBuffer buf = new StringBuffer();
		DataInputStream is = null;
		OutputStream outToServer = null;
		try {
			Socket client = SMMConnectionHandler.getConnection();
			is = new DataInputStream(client.getInputStream());
			outToServer = client.getOutputStream();
			outToServer.write(command.getBytes());
			String responseLine;
			while ((responseLine = is.readLine()) != null) {
				buf.append(responseLine+"\n");
			}
		} catch (ConnectException ex) {
			AtlasGlobal.GetInstance().ShowConnectionError();
			buf.append("Socket Error");
			ex.printStackTrace();
		} catch (IOException exp) {
			AtlasGlobal.GetInstance().ShowConnectionError();
			buf.append("Socket Error");
			exp.printStackTrace();
		} finally {
			SMMConnectionHandler.closeConnection(outToServer, is);
		}
		return buf.toString();
	}
	
	/**
	 * Sends a command to server and receive reply - this reply is appended from
	 * each line, so the format is lost
	 * @param command: command to server
	 */
	public static String sendCommandToServerAndReceiveReply(String command) {
		// Line breaks are dropped, so the reply lines "a" and "b" come back as "ab".
		StringBuffer buf = new StringBuffer();
		DataInputStream is = null;
		OutputStream outToServer = null;
		try {
			Socket client = SMMConnectionHandler.getConnection();
			is = new DataInputStream(client.getInputStream());
			outToServer = client.getOutputStream();
			outToServer.write(command.getBytes());
			String responseLine;
			while ((responseLine = is.readLine()) != null) {
				buf.append(responseLine);
			}
		} catch (ConnectException ex) {
			AtlasGlobal.GetInstance().ShowConnectionError();
			buf.append("Socket Error");
		} catch (IOException exp) {
			AtlasGlobal.GetInstance().ShowConnectionError();
			buf.append("Socket Error");
		} finally {
			SMMConnectionHandler.closeConnection(outToServer, is);
		}
		return buf.toString();
	}

	/**
	 * Sends a command to server and receive reply - this reply is added as list. Use with 
	 * commands where output is list as separate items and this must be parsed in case of move 
	 * or delete operation 
	 * @param command: command to server
	 */
	public static List sendCommandToServerAndReceiveReplyList(String command) {
		// Returns one element per reply line. On failure, "Socket Error" is added as the last
		// element, so callers see it as an ordinary item.
		List buf = new LinkedList();
		DataInputStream is = null;
		OutputStream outToServer = null;
		try {
			Socket client = SMMConnectionHandler.getConnection();
			is = new DataInputStream(client.getInputStream());
			outToServer = client.getOutputStream();
			outToServer.write(command.getBytes());
			String responseLine;
			while ((responseLine = is.readLine()) != null) {
				buf.add(responseLine);
			}
		} catch (ConnectException ex) {
			AtlasGlobal.GetInstance().ShowConnectionError();
			buf.add("Socket Error");
		} catch (IOException exp) {
			AtlasGlobal.GetInstance().ShowConnectionError();
			buf.add("Socket Error");
		} finally {
			SMMConnectionHandler.closeConnection(outToServer, is);
		}
		return buf;
	}

	/**
	 * Reads lines until the stream closes and concatenates them without separators.
	 */
	public static String sendCommandToDiscoveryAndReceiveReply(String command) {
		StringBuffer buf = new StringBuffer();
		DataInputStream is = null;
		OutputStream outToServer = null;
		try {
			Socket client = SMMConnectionHandler.getConnection();
			is = new DataInputStream(client.getInputStream());
			outToServer = client.getOutputStream();
			outToServer.write(command.getBytes());
			String responseLine;
			while ((responseLine = is.readLine()) != null) {
				buf.append(responseLine);
			}
		} catch (ConnectException ex) {
			AtlasGlobal.GetInstance().ShowConnectionError();
			buf.append("Socket Error");
		} catch (IOException exp) {
			AtlasGlobal.GetInstance().ShowConnectionError();
			buf.append("Socket Error");
		} finally {
			SMMConnectionHandler.closeConnection(outToServer, is);
		}
		return buf.toString();
	}


}
