/*
 * Edits a table entity in a dialog with two tabs, a form built by TableDefinitionPanel and a
 * free-text manual panel. Reset rebuilds both tabs from the current entity, and View ESL writes
 * the form's entity as text into the manual tab. OK commits from whichever tab is selected,
 * relabels the GUI entity, sends the entity to the server through Commands.addTableToServer and
 * refreshes the tree panel. Cancel throws away form edits and hides the dialog. The listeners
 * share the inherited fields guiDefPanel, guiManual, tabbedPane and dialog, and read them when
 * clicked, so replacing a field changes what later clicks act on.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.panels.ServerEntitiesTreePanel;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.utility.Commands;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TableDialogPropertiesPanel extends AbstractDialogPropertiesPanel{

	private static final long serialVersionUID = 1L;
	/**
	 * Tree panel that is refreshed with manualTreeUpdate(2) after every OK that reaches the server
	 * call.
	 */
	ServerEntitiesTreePanel setp;
	
	public TableDialogPropertiesPanel(AbstractEntity entity, AbstractGuiEntity guientity, ServerEntitiesTreePanel setp) {
		super(entity, guientity);
		
		guiDefPanel=new TableDefinitionPanel(this.abstractEntity);
		guiDefPanel.setSize(guiDefPanel.getPreferredSize());
		this.setp=setp;
		scrollPaneGuiDef=new JScrollPane(guiDefPanel);
		tabbedPane=new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addTab("Table definition", new ImageIcon("./atlas.gui.workflow.images/treeIcons/tableJT.JPG"), scrollPaneGuiDef);
		// The second tab shows the manual container inherited from the superclass. The tab order
		// must stay form then manual, because the OK listener and View ESL rely on indexes 0 and
		// 1.
		tabbedPane.addTab("Table manual definition", new ImageIcon("./atlas.gui.workflow.images/treeIcons/tableJTmanual.JPG"), guiManualDefContainerPanel);
		add(tabbedPane, BorderLayout.CENTER);
		
		// Reset builds new form and manual panels and swaps them into the same tabbedPane, which
		// is already in the layout. The form is rebuilt from abstractEntity, which OK may have
		// replaced, so reset shows the last committed entity.
		resetItem.addActionListener(new ActionListener(){
			 @Override
			public void actionPerformed(ActionEvent e) {
				
					guiDefPanel=new TableDefinitionPanel(abstractEntity);
					guiManualDefContainerPanel=new JPanel(new BorderLayout(5,10));
					guiManualDefContainerPanel.add(new JLabel("Type here ESL code to define UDA"), BorderLayout.NORTH);
					guiManual=new GuiManualDefinitionPanel(20,40);
					guiManualDefContainerPanel.add(guiManual, BorderLayout.CENTER);
					scrollPaneGuiDef=new JScrollPane(guiDefPanel);
					tabbedPane.removeAll();
					tabbedPane.addTab("Table definition", new ImageIcon("./atlas.gui.workflow.images/treeIcons/tableJT.JPG"), scrollPaneGuiDef);
					tabbedPane.addTab("Table manual definition", new ImageIcon("./atlas.gui.workflow.images/treeIcons/tableJTmanual.JPG"), guiManualDefContainerPanel);
					
			}
		});
		
		viewESL.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Builds a new entity from the form without committing it, then opens tab 1 so its
				// text can be edited by hand.
				String s=guiDefPanel.createNewEntityFromPanel().toString();
				guiManual.getTextArea().setText(s); 
				tabbedPane.setSelectedIndex(1);
			}
		});

		okButton.addActionListener(new OkButtonListener(okButton));
		
		cancelButton.addActionListener(new ActionListener(){
			 @Override
			public void actionPerformed(ActionEvent e) {
				// Only the viewport content is swapped, so the scroll pane stays in its tab while
				// the form's edits are discarded.
				guiDefPanel=new TableDefinitionPanel(abstractEntity);
				scrollPaneGuiDef.setViewportView(guiDefPanel);
				dialog.setVisible(false);
			}
		});
		
	}
	
	/**
	 * Cet ecouteur est initialise avec le bouton "OK" du dialogue et permet d'effectuer
	 * le traitement souhaite a la manipulation de celui-ci.
	 *
	 */
	protected class OkButtonListener implements ActionListener{
		JButton okButton;
		
		public OkButtonListener(JButton okButton){
			this.okButton=okButton;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// If neither index 0 nor 1 is selected, both branches are skipped and the server call
			// receives the unchanged entity with this empty text.
			String dataToSend="";
			if(tabbedPane.getSelectedIndex()==0){ // => onglet "Table definition" selectionne
				// A failed check returns before anything is hidden, so the dialog stays open for
				// correction.
				if (!guiDefPanel.checkCorrectness()) return;
				guiDefPanel.commitChanges();
				// Takes the entity produced by the form and points the GUI entity at it, so later
				// resets and server sends use the committed version.
				abstractEntity=guiDefPanel.getAbstractEntity();
				abstractGuiEntity.getNameLabel().setText(guiDefPanel.getGuiName().getText());
				abstractGuiEntity.setEntity(abstractEntity);
				dataToSend=abstractEntity.toString();
				System.out.println("tdp 121 datatosend:\n"+dataToSend+"\n>>>>>>>>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<<<<<");				
				dialog.setVisible(false);
			}
			else if(tabbedPane.getSelectedIndex()==1){  // => onglet "Table manual definition" selectionne				
				// Blank text is refused first; otherwise the text becomes the entity's string
				// representation, and the label is updated from it.
				dataToSend=guiManual.getTextArea().getText();
				if(dataToSend==null || dataToSend.trim().equals("")){
					JOptionPane.showMessageDialog(null, "The text area is empty!\n Press Cancel to abort changes. ", "Error", JOptionPane.ERROR_MESSAGE);
				    return;
				}				
				abstractEntity.setStringRepresentation(dataToSend); 
				abstractGuiEntity.getNameLabel().setText(abstractEntity.getNameEntity());
				System.out.println("tdp 132:\n"+abstractEntity);
			}
			// Both tabs end here, sending the entity together with its text form and then
			// refreshing the tree.
			Commands.addTableToServer(abstractEntity, dataToSend);
			dialog.setVisible(false);
			setp.manualTreeUpdate(2);
		}
		
	}
}
