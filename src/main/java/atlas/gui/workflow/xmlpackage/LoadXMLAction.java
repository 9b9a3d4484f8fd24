/*
 * Loads a saved workflow in three passes over the parsed file. Each entity element becomes a new
 * GUI entity of the class named in kind, filled from the attributes and text and placed on wp.
 * Then each query's from and into indexes are resolved to entities, and then each arrow element
 * links two entities and draws an arrow. Any exception stops the load with a message, and entities
 * already added stay on the panel.
 */
package atlas.gui.workflow.xmlpackage;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.ArrowComponent;
import atlas.gui.workflow.gui.panels.WorkflowPanel;
import atlas.gui.workflow.gui.panels.actions.WorkflowPanelMouseHandler;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a file written by SaveAsXMLAction into the workflow panel wp, placing each entity as a
 * drop on the panel does, then restoring the query links and the arrows.
 */
public class LoadXMLAction implements ActionListener {

	/**
	 * Must be set before the action fires; the chooser, the new entities and the arrows all use
	 * it.
	 */
	public static WorkflowPanel wp;

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(".");
		if (chooser.showOpenDialog(wp) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(chooser.getSelectedFile()).getDocumentElement();
			NodeList nodes = root.getElementsByTagName("entity");
			List<AbstractGuiEntity> loaded = new ArrayList<AbstractGuiEntity>();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element el = (Element) nodes.item(i);
				// Needs the class to have a public no-argument constructor; the cast fails if kind
				// names a class that is not an AbstractGuiEntity.
				AbstractGuiEntity guiEntity = (AbstractGuiEntity) Class.forName(el.getAttribute("kind")).getDeclaredConstructor().newInstance();
				AbstractEntity entity = guiEntity.getEntity();
				String text = el.getTextContent();
				if (entity instanceof QueryEntity) {
					// A query's text is kept untrimmed, and only when the element has content;
					// otherwise the definition the new entity starts with stays.
					if (el.getFirstChild() != null)
						entity.setStringRepresentation(text);
				} else if (!el.getAttribute("name").equals("") && !text.trim().equals("")) {
					try {
						entity.setStringRepresentation(text.trim());
					} catch (RuntimeException unparsable) {
						// e.g. a stream without fields: the name below is still restored
					}
				}
				entity.setNameEntity(el.getAttribute("name"));
				if (el.hasAttribute("id"))
					entity.setId(el.getAttribute("id"));
				// A missing active attribute, as saved for entities that are neither streams nor
				// queries, parses as false.
				boolean active = Boolean.parseBoolean(el.getAttribute("active"));
				if (entity instanceof StreamEntity)
					((StreamEntity) entity).setActive(active);
				if (entity instanceof QueryEntity)
					((QueryEntity) entity).setActive(active);
				guiEntity.getNameLabel().setText(el.getAttribute("label"));

				// placed as WorkflowPanelTransferHandler places a dropped entity
				guiEntity.transformToWF();
				// The width is twice the big icon's width and the height is its height plus 15: a
				// 32 by 32 icon gives a 64 by 47 box.
				guiEntity.setBounds(Integer.parseInt(el.getAttribute("x")), Integer.parseInt(el.getAttribute("y")),
						2 * guiEntity.getBigImageIcon().getIconWidth(), guiEntity.getBigImageIcon().getIconHeight() + 15);
				guiEntity.setPosition(guiEntity.getLocation());
				wp.addEntity(guiEntity);
				MouseAdapter mouseListener = new WorkflowPanelMouseHandler(wp);
				guiEntity.addMouseMotionListener(mouseListener);
				guiEntity.addMouseListener(mouseListener);
				loaded.add(guiEntity);
			}
			// Index i of loaded is entity element i, since the first pass adds one entity per
			// element, in document order, or stops.
			for (int i = 0; i < loaded.size(); i++) {
				Element el = (Element) nodes.item(i);
				if (loaded.get(i).getEntity() instanceof QueryEntity) {
					QueryEntity query = (QueryEntity) loaded.get(i).getEntity();
					query.setFromClause(entityAt(loaded, el.getAttribute("from")));
					query.setInsertIntoClause(entityAt(loaded, el.getAttribute("into")));
				}
			}
			NodeList arrows = root.getElementsByTagName("arrow");
			for (int i = 0; i < arrows.getLength(); i++) {
				Element el = (Element) arrows.item(i);
				AbstractGuiEntity from = loaded.get(Integer.parseInt(el.getAttribute("from")));
				AbstractGuiEntity to = loaded.get(Integer.parseInt(el.getAttribute("to")));
				from.setOutput(to);
				to.setInput(from);
				wp.add(new ArrowComponent(from, to, false));
			}
			wp.revalidate();
			wp.repaint();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "The workflow could not be loaded: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * @return the entity of the GUI entity at the given index, null for -1
	 */
	private static AbstractEntity entityAt(List<AbstractGuiEntity> loaded, String index) {
		// "-1" marks no entity and gives null; an index past the end of the list throws and ends
		// the load.
		int i = Integer.parseInt(index);
		return i < 0 ? null : loaded.get(i).getEntity();
	}
}
