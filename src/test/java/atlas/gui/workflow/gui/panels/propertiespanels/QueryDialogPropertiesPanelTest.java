package atlas.gui.workflow.gui.panels.propertiespanels;

import static org.junit.Assert.*;

import atlas.gui.workflow.gui.operators.GuiQuery;
import atlas.gui.workflow.gui.panels.ServerEntitiesTreePanel;
import atlas.gui.workflow.logic.AggregateEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.utility.Commands;
import atlas.gui.workflow.utility.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import stubs.StreamServerStandIn;

public class QueryDialogPropertiesPanelTest {

	private static <T> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) all((Container) child, type, found);
		}
		return found;
	}

	@Test(timeout = 30000)
	public void formOkSendsTheQueryUnderTheTypedName() throws Exception {
		StreamServerStandIn server = new StreamServerStandIn(0);
		Workspace.StreamServer = "127.0.0.1";
		Workspace.StreamServerPort = server.getPort();
		Commands.createNewUserAccount("ida", "ida@example.org", "pw".toCharArray());
		Workspace.setLoginName("ida");
		Commands.addAggregateToServer(new AggregateEntity("avg"), "AGGREGATE avg(x int) : (r real)\n{}");
		GuiQuery guiQuery = new GuiQuery();
		QueryDialogPropertiesPanel panel = new QueryDialogPropertiesPanel(guiQuery.getEntity(), guiQuery, new ServerEntitiesTreePanel());
		SwingUtilities.invokeLater(() -> panel.showDialog(null, "Query"));
		while (!panel.isShowing()) Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {
			all(panel, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem("avg");
			List<JComboBox> combos = all(panel, JComboBox.class, new ArrayList<>()); // UDA, its parameter, FROM
			combos.get(1).setSelectedItem("a");
			combos.get(2).setSelectedItem("s1");
			all(panel, JTextField.class, new ArrayList<>()).get(0).setText("q1");
			for (JButton b : all(panel, JButton.class, new ArrayList<>())) if (b.getText().equals("Ok")) b.doClick();
		});
		QueryEntity q = Commands.loadsQueryFromServer().values().iterator().next();
		assertEquals("q1", q.getNameEntity());
		assertEquals("SELECT avg(a) \nFROM s1", q.getStringRepresentation());
		server.close();
	}
}
