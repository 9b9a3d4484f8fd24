/*
 * Hosts an entity editor inside a modal dialog. The panel puts a File menu on top and Ok and
 * Cancel buttons at the bottom, keeps the entity together with its gui counterpart, and prepares a
 * free-text area prefilled from the entity's string representation. showDialog wraps the panel in
 * a JDialog owned by the nearest frame and centers it on the screen. The definition panel and the
 * manual-definition container are reached through accessors.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.logic.AbstractEntity;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public abstract class AbstractDialogPropertiesPanel extends JPanel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected AbstractEntity abstractEntity;
	protected AbstractGuiEntity abstractGuiEntity;
	
	protected AbstractDefinitionPanel guiDefPanel;
	protected JScrollPane scrollPaneGuiDef;
	
	protected JPanel guiManualDefContainerPanel;
	protected GuiManualDefinitionPanel guiManual;
	
	protected JMenuBar menu;
	protected JMenu fileMenu;
	protected JMenuItem resetItem;
	protected JMenuItem viewESL;
	
	protected JTabbedPane tabbedPane;
	protected JButton okButton, cancelButton;
	protected JDialog dialog;
	
	/**
	 * Both entity references are stored before the manual panel is built, because
	 * GuiManualDefinitionPanel reads the entity's string representation in its constructor; a null
	 * entity fails there.
	 */
	public AbstractDialogPropertiesPanel(AbstractEntity entity, AbstractGuiEntity guientity){
		setLayout(new BorderLayout());
		abstractEntity=entity;
		abstractGuiEntity=guientity;
		
		guiManualDefContainerPanel=new JPanel(new BorderLayout(5,10));
		guiManualDefContainerPanel.add(new JLabel("Type here ESL code to give your own definition"),BorderLayout.NORTH);
		guiManual=new GuiManualDefinitionPanel(abstractEntity);
		guiManualDefContainerPanel.add(guiManual, BorderLayout.CENTER);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		 
		okButton=new JButton("Ok");
		cancelButton=new JButton("Cancel");
	
		JPanel panel=new JPanel();
		panel.add(okButton);
		panel.add(cancelButton);
		
		menu=new JMenuBar();
		fileMenu=new JMenu("File");
		resetItem=new JMenuItem("Reset");
		viewESL=new JMenuItem("View ESL");
		fileMenu.add(resetItem);
		fileMenu.add(viewESL);
		menu.add(fileMenu);
		
		add(menu, BorderLayout.NORTH);
		add(panel, BorderLayout.SOUTH);
		
	}

	/**
	 * Resolves the owner frame: the parent itself if it is a Frame, otherwise its nearest Frame
	 * ancestor, which is null for a parent outside any frame.
	 */
	public void showDialog(Component parent, String title) {
		Frame owner = null;
		if (parent instanceof Frame) {
			owner = (Frame) parent;
		} else {
			owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
					parent);
		}
		// The dialog is built once and reused while the owner stays the same. A new owner gets a
		// new dialog, and adding this panel to it moves the panel out of the old one.
		if (dialog == null || dialog.getOwner() != owner) {
			dialog = new JDialog(owner, true);
			dialog.add(this);
			// Pressing Enter triggers Cancel, not Ok.
			dialog.getRootPane().setDefaultButton(cancelButton);
			dialog.pack();
		}
		dialog.setTitle(title);
		// The dialog is centered on the screen, not on its owner. For a 1920x1080 screen and a
		// 600x400 dialog, the corner lands at (660, 340).
		dialog.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2
				- (dialog.getWidth()) / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2
				- (dialog.getHeight()) / 2);
		// Because the dialog is modal, this call returns only after the dialog is hidden.
		dialog.setVisible(true);
	}
	
	/**
	 * Keeps the gui entity pointing at the same entity; abstractGuiEntity must be non-null here.
	 */
	public void setAbstractEntity(AbstractEntity abstractEntity) {
		this.abstractEntity = abstractEntity;
		this.abstractGuiEntity.setEntity(this.abstractEntity);
	}
	
	public AbstractEntity getAbstractEntity() {
		return abstractEntity;
	}
	
	public class GuiManualDefinitionPanel extends JPanel{
		
		private static final long serialVersionUID = 1L;
		
		JTextArea textrea;
		JScrollPane areaScrollPane;
		
		public GuiManualDefinitionPanel(AbstractEntity entity){
			textrea=new JTextArea(20,40);
			areaScrollPane=new JScrollPane(textrea);
			add(areaScrollPane);
			// Prefills only when the representation is non-null and not just whitespace; otherwise
			// the area starts empty.
			if(!(entity.getStringRepresentation()==null||entity.getStringRepresentation().trim().equals("")))
				textrea.setText(entity.getStringRepresentation());
		}
		
		/**
		 * Builds an empty area of the given size with no entity involved.
		 */
		public GuiManualDefinitionPanel(int rows, int cols){
			textrea= new JTextArea(rows, cols);
			areaScrollPane=new JScrollPane(textrea);
			add(areaScrollPane);
		}
		
		public JTextArea getTextArea(){
			return textrea;
		}	
	}

	public GuiManualDefinitionPanel getGuiManual() {
		return guiManual;
	}

	public void setGuiDefPanel(AbstractDefinitionPanel guiDefPanel) {
		this.guiDefPanel = guiDefPanel;
	}
	public JPanel getGuiManualDefContainerPanel() {
		return guiManualDefContainerPanel;
	}

	public void setGuiManualDefContainerPanel(JPanel guiManualDefContainerPanel) {
		this.guiManualDefContainerPanel = guiManualDefContainerPanel;
	}
	
}
