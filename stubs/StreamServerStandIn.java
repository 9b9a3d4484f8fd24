// A stand-in for the stream server, which can't be had here: it keeps users, each user's
// definitions and their active flags, and answers the command table of the design notes from that
// state. It runs no query language. Monitor output: each tuple line that arrives on a SendData port
// of a login is written once for every active query of that login.
// Run: java stubs/StreamServerStandIn.java [port]   (default 5444, bound to 127.0.0.1)
package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamServerStandIn {

	private static class User {
		final String password;
		final List<Definition> definitions = new ArrayList<>();
		User(String password) { this.password = password; }
	}

	private static class Definition {
		final int id;
		final String kind, name;
		String text;
		boolean active;
		Definition(int id, String kind, String name, String text) { this.id = id; this.kind = kind; this.name = name; this.text = text; }
	}

	private static class Monitor {
		final String login;
		final PrintWriter out;
		Monitor(String login, PrintWriter out) { this.login = login; this.out = out; }
	}

	private interface Handler { void handle(Socket s) throws IOException; }

	private interface Task { void run() throws IOException; }

	private final Map<String, User> users = new HashMap<>();
	private final List<Monitor> monitors = new ArrayList<>();
	private final List<Closeable> open = new ArrayList<>();
	private final ServerSocket server;
	private int lastId = 0;

	public StreamServerStandIn(int port) throws IOException {
		server = listen(port, this::command);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public synchronized void close() {
		for (Closeable c : open) try { c.close(); } catch (IOException e) { }
	}

	public static void main(String[] args) throws Exception {
		StreamServerStandIn s = new StreamServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 5444);
		System.out.println("Stream server stand-in on 127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}

	/** Binds 127.0.0.1:port and serves each connection on its own daemon thread. */
	private synchronized ServerSocket listen(int port, Handler h) throws IOException {
		ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		open.add(ss);
		daemon(() -> {
			while (true) {
				Socket s = ss.accept();
				daemon(() -> h.handle(s));
			}
		});
		return ss;
	}

	private static void daemon(Task body) {
		Thread t = new Thread(() -> { try { body.run(); } catch (IOException e) { } });
		t.setDaemon(true);
		t.start();
	}

	/** The command is what arrives before 200 ms pass without bytes; the client never half-closes. */
	private void command(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n = in.read(b);
		while (n > 0) {
			buf.write(b, 0, n);
			s.setSoTimeout(200);
			try { n = in.read(b); } catch (SocketTimeoutException e) { n = -1; }
		}
		String command = buf.toString().trim();
		String reply;
		try {
			reply = answer(command.split(" ", 4), s);
		} catch (RuntimeException | IOException e) {
			reply = "Error: " + e.getMessage() + "\n";
		}
		if (reply == null) return; // Monitor: the connection stays open
		s.getOutputStream().write(reply.getBytes());
		s.close();
	}

	private synchronized String answer(String[] a, Socket s) throws IOException {
		String verb = a[0], login = a[1];
		User user = users.get(login);
		if (verb.equals("CreateUser")) {
			if (user != null) return "The name " + login + " is taken\n";
			users.put(login, new User(a[3]));
			return "OK\n";
		}
		if (verb.equals("Login")) return user != null && user.password.equals(a[2]) ? "OK\n" : "Wrong login or password\n";
		if (verb.equals("UserExists")) return user != null ? "yes\n" : "no\n";
		if (user == null) return "Unknown user " + login + "\n";
		// Stream, Table, Aggregate or Quer (from Query and Queries); the verb itself when untyped
		String kind = verb.replaceFirst("^(Add|ViewAll|View)(Stream|Table|Aggregate|Quer).*", "$2");
		boolean typed = !kind.equals(verb);
		String reply = "";
		if (typed && verb.startsWith("Add")) {
			if (a.length < 4 || a[2].isEmpty()) return "A name and a definition are needed\n";
			Definition d = find(user, a[2]);
			if (d == null) user.definitions.add(new Definition(++lastId, kind, a[2], a[3]));
			// Execute sends a query that its dialog defined again, with INSERT INTO: this wires it
			else if (kind.equals("Quer") && d.kind.equals(kind) && a[3].startsWith("INSERT INTO")
					&& !d.text.startsWith("INSERT INTO")) d.text = a[3];
			else return a[2] + " already exists\n";
		} else if (typed && verb.startsWith("ViewAll")) {
			for (Definition d : user.definitions)
				if (d.kind.equals(kind)) reply += d.id + " " + login + "$" + d.name
						+ (kind.equals("Aggregate") ? "" : d.active ? " active" : " inactive") + "\n";
		} else if (typed) {
			for (Definition d : user.definitions)
				if (d.kind.equals(kind) && a[2].equals("" + d.id)) return d.text.replaceFirst("\\b" + Pattern.quote(d.name) + "\\b",
						Matcher.quoteReplacement(login + "$" + d.name)) + "\n";
			return "No such " + kind + " " + a[2] + "\n";
		} else if (verb.equals("Delete") || verb.equals("Activate") || verb.equals("Deactivate")) {
			Definition d = find(user, a[2]);
			if (d == null) return "No such entity " + a[2] + "\n";
			if (verb.equals("Delete")) user.definitions.remove(d);
			else d.active = verb.equals("Activate");
		} else if (verb.equals("Monitor")) {
			monitors.add(new Monitor(login, new PrintWriter(s.getOutputStream())));
			open.add(s);
			return null;
		} else if (verb.equals("SendData")) {
			listen(Integer.parseInt(a[3]), data -> {
				BufferedReader in = new BufferedReader(new InputStreamReader(data.getInputStream()));
				for (String line; (line = in.readLine()) != null;) tuple(login, line);
				data.close();
			});
			reply = "OK\n";
		} else return "Unknown command " + verb + "\n";
		return reply;
	}

	private static Definition find(User user, String name) {
		for (Definition d : user.definitions) if (d.name.equals(name)) return d;
		return null;
	}

	/** Writes the tuple once for every active query of the login to each of its monitors. */
	private synchronized void tuple(String login, String line) {
		for (Definition d : users.get(login).definitions)
			if (d.kind.equals("Quer") && d.active)
				for (Monitor m : monitors) if (m.login.equals(login)) m.out.print("DATA || buffer_" + d.id + " || " + line + "\n");
		monitors.removeIf(m -> m.out.checkError()); // checkError flushes; a closed monitor is dropped
	}
}
