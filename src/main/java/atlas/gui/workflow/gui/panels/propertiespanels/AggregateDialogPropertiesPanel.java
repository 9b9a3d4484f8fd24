/*
 * Shows an aggregate's properties in a two-tab dialog. Tab 0 holds a form, which is
 * UDAdefinitionPanel when the GUI entity is a GuiUDA and WUDAdefinitionPanel otherwise. Tab 1
 * holds free text in the manual panel. The handlers share the inherited fields, and the handlers
 * that rebuild panels reassign those fields, so later handlers use the new instances. On Ok, the
 * selected tab's data is sent with Commands.addAggregateToServer, and setp.manualTreeUpdate then
 * gets a case number taken from the entity type or from the text's first keyword.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.operators.GuiUDA;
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
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class AggregateDialogPropertiesPanel extends AbstractDialogPropertiesPanel {
    private static final long serialVersionUID = 1L;
    /**
     * The tree panel refreshed after each Ok that sends; it is used without a null check.
     */
    ServerEntitiesTreePanel setp;
    public AggregateDialogPropertiesPanel(AbstractEntity entity, AbstractGuiEntity guientity, ServerEntitiesTreePanel setp) {
        super(entity, guientity);
        if(abstractGuiEntity instanceof GuiUDA)
            guiDefPanel = new UDAdefinitionPanel(abstractEntity);
        else guiDefPanel = new WUDAdefinitionPanel(abstractEntity);
        guiDefPanel.setSize(guiDefPanel.getPreferredSize());
        this.setp=setp;
        scrollPaneGuiDef = new JScrollPane(guiDefPanel);
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        ImageIcon image=null;
        if (abstractGuiEntity instanceof GuiUDA)
            image = new ImageIcon("./atlas.gui.workflow.images/treeIcons/udaJT.JPG");        
        else image = new ImageIcon("./atlas.gui.workflow.images/treeIcons/wudaJT.JPG"); 
            
        // The form tab goes first and the manual tab second, and the handlers rely on these
        // indices: 0 for the form, 1 for the text.
        tabbedPane.addTab("Aggregate definition", image, scrollPaneGuiDef);
        tabbedPane.addTab("Aggregate manual definition",image, guiManualDefContainerPanel);
        add(tabbedPane, BorderLayout.CENTER);
        resetItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (abstractGuiEntity instanceof GuiUDA)
                guiDefPanel = new UDAdefinitionPanel(abstractEntity);
                else guiDefPanel = new WUDAdefinitionPanel(abstractEntity);
                // Both panels are rebuilt from abstractEntity, so typed text and form edits that
                // were not committed are dropped.
                guiManualDefContainerPanel = new JPanel(new BorderLayout(5, 10));
                guiManualDefContainerPanel.add(new JLabel(
                        "Type here ESL code to define Aggregate"), BorderLayout.NORTH);
                guiManual = new GuiManualDefinitionPanel(abstractEntity);
                guiManualDefContainerPanel.add(guiManual, BorderLayout.CENTER);
                scrollPaneGuiDef=new JScrollPane(guiDefPanel);
                // Re-adding the tabs in the constructor's order keeps the manual tab at index 1,
                // which viewESL and Ok depend on.
                tabbedPane.removeAll();
                ImageIcon image=null;
                if (abstractGuiEntity instanceof GuiUDA)
                   image = new ImageIcon("./atlas.gui.workflow.images/treeIcons/udaJT.JPG");        
                else image = new ImageIcon("./atlas.gui.workflow.images/treeIcons/wudaJT.JPG");
                tabbedPane.addTab("Aggregate definition", image, scrollPaneGuiDef);
                tabbedPane.addTab("Aggregate manual definition", image, guiManualDefContainerPanel);
            }
        });
        viewESL.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Turns the form's current values into text through
                // createNewEntityFromPanel().toString() and overwrites the manual area with it;
                // this handler does not assign abstractEntity.
                String s = guiDefPanel.createNewEntityFromPanel().toString();
                guiManual.getTextArea().setText(s);
                tabbedPane.setSelectedIndex(1);
                   }
        });
        okButton.addActionListener(new OkButtonListener(okButton));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (abstractGuiEntity instanceof GuiUDA) {
                    guiDefPanel = new UDAdefinitionPanel(abstractEntity);
                } else {
                    guiDefPanel = new WUDAdefinitionPanel(abstractEntity);
                }
                // Rebuilds the form from abstractEntity inside the existing scroll pane, so form
                // edits not committed by Ok are gone; the manual text is left as typed.
                scrollPaneGuiDef.setViewportView(guiDefPanel);
                dialog.setVisible(false);
            }
        });
    }

    /**
     * Takes care of the Ok button
     */
    class OkButtonListener implements ActionListener {
        JButton okButton;

        public OkButtonListener(JButton okButton) {
            this.okButton = okButton;
        }

        /**
         * An early return leaves the dialog open and sends nothing. Otherwise both paths end by
         * sending, hiding the dialog and refreshing the tree.
         */
        public void actionPerformed(ActionEvent event) {
            String dataToSend = "";
            // Passed to manualTreeUpdate: 3, or 4 for the WUDA form or manual text starting with
            // WINDOW, 5 for CAGGREGATE.
            int switchCase=3;
            /**
             * Standard Definition of Aggregate
             */
            if (tabbedPane.getSelectedIndex() == 0 && tabbedPane.getTabCount() > 1) {
                // On a failed check the handler returns before commitChanges, so the entity, the
                // label and the server are untouched.
                if (!guiDefPanel.checkCorrectness()) {System.out.println("Here with data 1.1");
                    return;
                }
                guiDefPanel.commitChanges();
                abstractEntity = guiDefPanel.getAbstractEntity();
                abstractGuiEntity.getNameLabel().setText(guiDefPanel.getGuiName().getText());
                abstractGuiEntity.setEntity(abstractEntity);
                // The committed entity's text is what gets sent, not the manual tab's text.
                dataToSend = abstractEntity.toString();
                if (!(abstractGuiEntity instanceof GuiUDA)) {
                    switchCase=4;
                }
                System.out.println("Here with data 1"+ dataToSend);
                dialog.setVisible(false);
            }
            /**
             * Aggregate Manual definition
             */
            else if (tabbedPane.getSelectedIndex() == 1) {
                dataToSend = guiManual.getTextArea().getText();
                // The name is taken from the text only when the entity has no name yet. Tokens are
                // split on spaces only. For example, "AGGREGATE a1 ..." gives "a1", and "WINDOW
                // AGGREGATE w1 ..." skips one token, gives "w1" and sets case 4. A keyword with
                // nothing after it leaves the name empty.
                if((abstractEntity).getNameEntity().trim().equals(""))
                {
                    StringTokenizer st= new StringTokenizer(dataToSend,  " ");
                    System.out.println("Here with data 2"+dataToSend);
                    if(st.hasMoreTokens())
                    {
                        String tmp=st.nextToken();
                        if(tmp.equalsIgnoreCase("AGGREGATE")){    
                            if(st.hasMoreTokens()) (abstractEntity).setNameEntity(st.nextToken());
                        }
                        else if(tmp.equalsIgnoreCase("WINDOW"))    {    
                            if(st.countTokens()>=2){
                                st.nextToken();
                                (abstractEntity).setNameEntity(st.nextToken());
                            }
                            // Case 4 is set even when no name could be read. If the entity already
                            // had a name, this block is skipped and the case stays 3 whatever
                            // keyword starts the text.
                            switchCase=4;
                        }
                        else if(tmp.equalsIgnoreCase("CAGGREGATE"))    {    
                            if(st.hasMoreTokens()) (abstractEntity).setNameEntity(st.nextToken());
                            switchCase=5;
                        }
                    }
                }
             // The blank check runs after the name step, so a name may already be set when the
             // error shows. Nothing is sent and the dialog stays open.
             if (    (dataToSend == null || dataToSend.trim().equals("")))
             {
                JOptionPane.showMessageDialog(null, "The text area is empty!\n Press Cancel to abort changes. ",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return;
             }
         }
         // Reached after a committed form or after non-blank manual text; abstractEntity is sent
         // together with dataToSend.
         Commands.addAggregateToServer(abstractEntity, dataToSend);
         dialog.setVisible(false);
         System.out.println("Switching with case:"+switchCase);
         // The case is 3 for a GuiUDA form or an AGGREGATE text, 4 for the other form or a WINDOW
         // text, and 5 for a CAGGREGATE text.
         setp.manualTreeUpdate(switchCase); 
     }
  }     
}
