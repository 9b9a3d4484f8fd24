package atlas.gui.workflow.utility;

import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.CUserDefinedAggregateEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;
import atlas.gui.workflow.logic.TableEntity;
import atlas.gui.workflow.logic.UserDefinedAggregateEntity;
import atlas.gui.workflow.logic.WindowedUserDefinedAggregateEntity;

import java.util.List;
import java.util.Map;

// SKELETON: signatures only, issue 6 fills the bodies
public class Commands {
	public static int authenticateUser(String user, char[] password) { throw new UnsupportedOperationException("SKELETON"); }
	public static int createNewUserAccount(String user, String email, char[] password) { throw new UnsupportedOperationException("SKELETON"); }
	public static String sendCommandToServerAndReceiveReply(String command) { throw new UnsupportedOperationException("SKELETON"); }
	public static void addStreamToServer(AbstractEntity entity, String text) { throw new UnsupportedOperationException("SKELETON"); }
	public static void addTableToServer(AbstractEntity entity, String text) { throw new UnsupportedOperationException("SKELETON"); }
	public static void addAggregateToServer(AbstractEntity entity, String text) { throw new UnsupportedOperationException("SKELETON"); }
	public static void addQueryToServer(AbstractEntity entity, String text) { throw new UnsupportedOperationException("SKELETON"); }
	public static String addQueryToServerWithoutResponse(AbstractEntity entity, String text) { throw new UnsupportedOperationException("SKELETON"); }
	public static void deleteEntityFromServer(AbstractEntity entity) { throw new UnsupportedOperationException("SKELETON"); }
	public static void activate(AbstractEntity entity) { throw new UnsupportedOperationException("SKELETON"); }
	public static void deactivate(AbstractEntity entity) { throw new UnsupportedOperationException("SKELETON"); }
	public static Map<String, StreamEntity> loadsStreamFromServer() { throw new UnsupportedOperationException("SKELETON"); }
	public static List<TableEntity> loadsTableFromServer() { throw new UnsupportedOperationException("SKELETON"); }
	public static List<UserDefinedAggregateEntity> loadsUDAFromServer() { throw new UnsupportedOperationException("SKELETON"); }
	public static List<WindowedUserDefinedAggregateEntity> loadsWUDAFromServer() { throw new UnsupportedOperationException("SKELETON"); }
	public static List<CUserDefinedAggregateEntity> loadsCUDAFromServer() { throw new UnsupportedOperationException("SKELETON"); }
	public static Map<String, QueryEntity> loadsQueryFromServer() { throw new UnsupportedOperationException("SKELETON"); }
}
