/*
 * Saves the workflow panel as XML through DOM. Entity elements come first, in the order of
 * wp.getEntities(), and every cross reference (a query's from and into, an arrow's two ends) is
 * written as a position in that list. LoadXMLAction reads these back by the same positions. The
 * document is written indented to the chosen file, and any failure shows a message instead.
 */
package atlas.gui.workflow.xmlpackage;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.ArrowComponent;
import atlas.gui.workflow.gui.panels.WorkflowPanel;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the workflow panel wp to an XML file chosen by the user: one entity element per
 * entity (GUI class, label, name, position, id, active flag, definition text, and for a query
 * the indexes of its from and insert-into entities), then one arrow element per arrow.
 */
public class SaveAsXMLAction implements ActionListener {

	public WorkflowPanel wp;

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(".");
		if (chooser.showSaveDialog(wp) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("workflow");
			doc.appendChild(root);
			// The positions written below are indexes into this list, so it is read once and used
			// for every lookup.
			List<AbstractGuiEntity> entities = wp.getEntities();
			for (AbstractGuiEntity guiEntity : entities) {
				AbstractEntity entity = guiEntity.getEntity();
				Element el = doc.createElement("entity");
				el.setAttribute("kind", guiEntity.getClass().getName());
				el.setAttribute("label", guiEntity.getNameLabel().getText());
				el.setAttribute("name", entity.getNameEntity());
				el.setAttribute("x", "" + guiEntity.getX());
				el.setAttribute("y", "" + guiEntity.getY());
				// A null id is left out, and the load then leaves the id unset.
				if (entity.getId() != null)
					el.setAttribute("id", entity.getId());
				if (entity instanceof StreamEntity)
					el.setAttribute("active", "" + ((StreamEntity) entity).isActive());
				// The entity's toString serves most entities; a query writes its string
				// representation instead.
				String text = entity.toString();
				if (entity instanceof QueryEntity) {
					QueryEntity query = (QueryEntity) entity;
					el.setAttribute("active", "" + query.isActive());
					el.setAttribute("from", "" + indexOf(entities, query.getFromClause()));
					el.setAttribute("into", "" + indexOf(entities, query.getInsertIntoClause()));
					text = query.getStringRepresentation();
				}
				// With no text the element stays empty, and the load then keeps the new entity's
				// default definition.
				if (text != null)
					el.setTextContent(text);
				root.appendChild(el);
			}
			for (ArrowComponent arrow : wp.getArrows()) {
				Element el = doc.createElement("arrow");
				// Found with indexOf on the list, so an end that is not on the panel is written as
				// -1.
				el.setAttribute("from", "" + entities.indexOf(arrow.getFrom()));
				el.setAttribute("to", "" + entities.indexOf(arrow.getTo()));
				root.appendChild(el);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(chooser.getSelectedFile()));
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "The workflow could not be saved: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * @return the index of the GUI entity holding entity, -1 if none does
	 */
	private static int indexOf(List<AbstractGuiEntity> entities, AbstractEntity entity) {
		for (int i = 0; i < entities.size(); i++)
			if (entity != null && entities.get(i).getEntity() == entity)
				return i;
		return -1;
	}
}
