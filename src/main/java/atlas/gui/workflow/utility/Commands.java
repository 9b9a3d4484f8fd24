package atlas.gui.workflow.utility;

import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.AggregateEntity;
import atlas.gui.workflow.logic.CUserDefinedAggregateEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;
import atlas.gui.workflow.logic.TableEntity;
import atlas.gui.workflow.logic.UserDefinedAggregateEntity;
import atlas.gui.workflow.logic.WindowedUserDefinedAggregateEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JOptionPane;

/**
 * Every call of the client to the stream server at Workspace.StreamServer:StreamServerPort. Each
 * command goes on its own connection, as "Verb login args", without a line terminator; the reply
 * is read until the server closes. Login and CreateUser give -1 when refused.
 */
public class Commands {

	public static int authenticateUser(String user, char[] password) {
		return sendCommandToServerAndReceiveReply("Login " + user + " " + new String(password)).trim().equals("OK") ? 0 : -1;
	}

	public static int createNewUserAccount(String user, String email, char[] password) {
		return sendCommandToServerAndReceiveReply("CreateUser " + user + " " + email + " " + new String(password)).trim().equals("OK") ? 0 : -1;
	}

	/**
	 * @return the reply lines, each ended by "\n", or the error's text when the server can't be reached
	 */
	public static String sendCommandToServerAndReceiveReply(String command) {
		try {
			return ask(command);
		} catch (IOException e) {
			e.printStackTrace();
			return "No connection to the server: " + e.getMessage() + "\n";
		}
	}

	private static String ask(String command) throws IOException {
		try (Socket client = new Socket(Workspace.StreamServer, Workspace.StreamServerPort)) {
			client.getOutputStream().write(command.getBytes());
			BufferedReader br = new BufferedReader(new InputStreamReader(client.getInputStream()));
			String reply = "";
			for (String s; (s = br.readLine()) != null;) reply += s + "\n";
			return reply;
		}
	}

	public static void addStreamToServer(AbstractEntity entity, String text) {
		done(add("AddStream", entity, text));
	}

	public static void addTableToServer(AbstractEntity entity, String text) {
		done(add("AddTable", entity, text));
	}

	/** UDA, WUDA and CUDA alike: the server tells them apart by the text's first keyword. */
	public static void addAggregateToServer(AbstractEntity entity, String text) {
		done(add("AddAggregate", entity, text));
	}

	public static void addQueryToServer(AbstractEntity entity, String text) {
		done(add("AddQuery", entity, text));
	}

	/** @return the reply: blank when the query was created, else the error text */
	public static String addQueryToServerWithoutResponse(AbstractEntity entity, String text) {
		return add("AddQuery", entity, text);
	}

	private static String add(String verb, AbstractEntity entity, String text) {
		return sendCommandToServerAndReceiveReply(verb + " " + Workspace.getLoginName() + " " + entity.getNameEntity() + " " + text);
	}

	/** By name, since the workflow's rollback deletes queries that have no id yet. */
	public static void deleteEntityFromServer(AbstractEntity entity) {
		done(on("Delete", entity));
	}

	public static void activate(AbstractEntity entity) {
		if (done(on("Activate", entity))) setActive(entity, true);
	}

	public static void deactivate(AbstractEntity entity) {
		if (done(on("Deactivate", entity))) setActive(entity, false);
	}

	private static String on(String verb, AbstractEntity entity) {
		return sendCommandToServerAndReceiveReply(verb + " " + Workspace.getLoginName() + " " + entity.getNameEntity());
	}

	/** Shows a non-blank reply as an error, the way the dialogs show theirs. @return true when blank */
	private static boolean done(String reply) {
		if (reply.trim().equals("")) return true;
		JOptionPane.showMessageDialog(null, reply.trim(), "Error", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/** Streams and queries carry an active flag; other entities have none. */
	private static void setActive(AbstractEntity entity, boolean active) {
		if (entity instanceof StreamEntity) ((StreamEntity) entity).setActive(active);
		else if (entity instanceof QueryEntity) ((QueryEntity) entity).setActive(active);
	}

	public static Map<String, StreamEntity> loadsStreamFromServer() {
		return byId(load("Stream", "Streams", text -> new StreamEntity()));
	}

	public static List<TableEntity> loadsTableFromServer() {
		return load("Table", "Tables", text -> new TableEntity());
	}

	public static List<UserDefinedAggregateEntity> loadsUDAFromServer() {
		return loadAggregates("AGGREGATE", UserDefinedAggregateEntity::new);
	}

	public static List<WindowedUserDefinedAggregateEntity> loadsWUDAFromServer() {
		return loadAggregates("WINDOW", WindowedUserDefinedAggregateEntity::new);
	}

	public static List<CUserDefinedAggregateEntity> loadsCUDAFromServer() {
		return loadAggregates("CAGGREGATE", CUserDefinedAggregateEntity::new);
	}

	public static Map<String, QueryEntity> loadsQueryFromServer() {
		return byId(load("Query", "Queries", text -> new QueryEntity()));
	}

	/** The aggregates whose definition starts with the keyword (AGGREGATE, WINDOW or CAGGREGATE). */
	private static <E extends AggregateEntity> List<E> loadAggregates(String keyword, Supplier<E> kind) {
		return load("Aggregate", "Aggregates", text -> text.split("\\s+")[0].equalsIgnoreCase(keyword) ? kind.get() : null);
	}

	/**
	 * Reads "ViewAll<plural> login", one "id name [active|inactive]" line per entity, then each
	 * definition with "View<kind> login id", and rebuilds the entity with its own parser, with id,
	 * name and flag set. Names lose the "login$" prefix the server puts on them. On a connection
	 * failure the list keeps the entities read before it.
	 */
	private static <E extends AbstractEntity> List<E> load(String kind, String plural, Function<String, E> make) {
		List<E> list = new ArrayList<>();
		String login = Workspace.getLoginName();
		try {
			for (String line : ask("ViewAll" + plural + " " + login).split("\n")) {
				String[] f = line.replace(login + "$", "").split(" ");
				if (f.length < 2) continue;
				String text = ask("View" + kind + " " + login + " " + f[0]).replace(login + "$", "").trim();
				E entity = make.apply(text);
				if (entity == null) continue;
				entity.setStringRepresentation(text);
				entity.setId(f[0]);
				entity.setNameEntity(f[1]);
				setActive(entity, f.length > 2 && f[2].equals("active"));
				list.add(entity);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static <E extends AbstractEntity> Map<String, E> byId(List<E> list) {
		Map<String, E> map = new LinkedHashMap<>();
		for (E entity : list) map.put(entity.getId(), entity);
		return map;
	}
}
