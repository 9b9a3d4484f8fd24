/*
 * Shows an external function's definition as one tab of free text. No handler sends anything: Ok
 * and Cancel both just hide the dialog, and Reset swaps in a fresh text panel built from
 * abstractEntity. viewESL is switched off because there is no form to generate text from.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.logic.AbstractEntity;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ExternalFunctionDialogPanel extends AbstractDialogPropertiesPanel {
    private static final long serialVersionUID = 1L;
    public ExternalFunctionDialogPanel(AbstractEntity entity, AbstractGuiEntity guientity)
    {
        super(entity, guientity);     
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.addTab("External Function manual definition",new ImageIcon("./atlas.gui.workflow.images/treeIcons/extFunctionJT.JPG"), guiManualDefContainerPanel);
        add(tabbedPane, BorderLayout.CENTER);
        resetItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {  
                // Rebuilds the container and the text panel from abstractEntity, dropping typed
                // text, then re-adds it as the only tab under a different title.
                guiManualDefContainerPanel = new JPanel(new BorderLayout(5, 10));
                guiManualDefContainerPanel.add(new JLabel(
                        "Type here ESL code to define UDA"), BorderLayout.NORTH);
                guiManual = new GuiManualDefinitionPanel(abstractEntity);
                guiManualDefContainerPanel.add(guiManual, BorderLayout.CENTER);
                tabbedPane.removeAll();
                tabbedPane.addTab("Query manual definition", new ImageIcon("./atlas.gui.workflow.images/treeIcons/extFunctionJT.JPG"), guiManualDefContainerPanel);
            }
        });
        viewESL.setEnabled(false);
        // Ok neither commits nor sends the text, so it acts the same as Cancel.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                dialog.setVisible(false);
            }
        }); 
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                dialog.setVisible(false);
            }
        });  
    }
    
}
