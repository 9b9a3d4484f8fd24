/*
 * Edits a C aggregate through a single tab of free text, so there is no form and viewESL is
 * switched off. On Ok, blank text is rejected, and the entity may take its name from the second
 * word. The text is then sent with Commands.addAggregateToServer before setp.manualTreeUpdate(5)
 * refreshes the tree. Reset swaps in a fresh text panel, and Cancel only hides the dialog.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.panels.ServerEntitiesTreePanel;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.utility.Commands;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CUDADialogPropertiesPanel extends AbstractDialogPropertiesPanel {
    private static final long serialVersionUID = 1L;
    /**
     * The tree panel refreshed with case 5 after each Ok that sends; it is used without a null
     * check.
     */
    ServerEntitiesTreePanel setp;
    public CUDADialogPropertiesPanel(AbstractEntity entity, AbstractGuiEntity guientity, ServerEntitiesTreePanel setp)
    {
        super(entity, guientity);
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        // Only one tab is ever added, so the manual text sits at index 0, which Ok checks for.
        tabbedPane.addTab("C-Aggregate manual definition",new ImageIcon("./atlas.gui.workflow.images/treeIcons/c-udaJT.JPG"), guiManualDefContainerPanel);
        add(tabbedPane, BorderLayout.CENTER);
        this.setp=setp;
        resetItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                 
                guiManualDefContainerPanel = new JPanel(new BorderLayout(5, 10));
                guiManualDefContainerPanel.add(new JLabel(
                        "Type here C code to define UDA"), BorderLayout.NORTH);
                guiManual = new GuiManualDefinitionPanel(abstractEntity);
                guiManualDefContainerPanel.add(guiManual, BorderLayout.CENTER);
                tabbedPane.removeAll();
                // After a reset the single tab returns under a different title and icon, but it
                // stays at index 0.
                tabbedPane.addTab("Query manual definition", new ImageIcon("./atlas.gui.workflow.images/treeIcons/cudaJT.JPG"), guiManualDefContainerPanel);
            }
        });
        viewESL.setEnabled(false);
        okButton.addActionListener(new OkButtonListener(okButton));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Nothing is rebuilt, so the typed text stays in the area.
                dialog.setVisible(false);
            }
        });
    }
    
    
    /**
     * Takes care of the Ok button
     */
    private class OkButtonListener implements ActionListener {
        JButton okButton;

        public OkButtonListener(JButton okButton) {
            this.okButton = okButton;
        }

        /**
         * The tree case is fixed at 5, whatever keyword the text starts with.
         */
        public void actionPerformed(ActionEvent event) {
            String dataToSend = "";
            /**
             * Manual definition of the C aggregate
             */
            if (tabbedPane.getSelectedIndex() == 0) {
                dataToSend = guiManual.getTextArea().getText();
                // Applies only when the name is exactly empty; it is not trimmed. The second
                // space-separated token becomes the name, so "CAGGREGATE c1 ..." gives "c1". The
                // first token is not checked, and text of a single token leaves the name empty.
                if((abstractEntity).getNameEntity().equals(""))
                {
                    StringTokenizer st= new StringTokenizer(dataToSend,  " ");
                    if(st.countTokens()>=2)
                    {
                        st.nextToken();
                        (abstractEntity).setNameEntity(st.nextToken());
                    }
                }
             // Blank or whitespace-only text shows an error and returns before sending, leaving
             // the dialog open. The name step has already run by then.
             if (    (dataToSend == null || dataToSend.trim().equals("")))
             {
                JOptionPane.showMessageDialog(null, "The text area is empty!\n Press Cancel to abort changes. ",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
             }
         }
         // The text is sent exactly as typed, together with the entity and any name just read from
         // the text.
         Commands.addAggregateToServer(abstractEntity, dataToSend);
         dialog.setVisible(false);
         setp.manualTreeUpdate(5);
         
     }
  }
}
