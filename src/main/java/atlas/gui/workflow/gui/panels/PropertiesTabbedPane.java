package atlas.gui.workflow.gui.panels;

import atlas.gui.workflow.gui.panels.propertiespanels.PropertiesPanel;
import atlas.gui.workflow.utility.TabButtonPane;

import javax.swing.JTabbedPane;

public class PropertiesTabbedPane extends JTabbedPane {

  private static final long serialVersionUID = 1L;

  private TabButtonPane tabButtonPane;

  public PropertiesTabbedPane() {
    super();
  }

  /**
   * Titles act as keys. If a tab with this title exists, it is selected and the passed panel is
   * discarded.
   */
  public void addTab(String title, PropertiesPanel propertiesPanel) {

    // Search if there is already a panel with the same title
    boolean alreadyExist = false;
    for (int i = 0; i < getTabCount(); i++) {
      if (getTitleAt(i).equals(title)) {
        // If a panel with same title exist, move it to front
        setSelectedIndex(i);
        alreadyExist = true;
        break;
      }
    }

    if (!alreadyExist) {
      super.addTab(title, propertiesPanel);
      // Add a custom tab button
      int index = getTabCount() - 1;
      tabButtonPane = new TabButtonPane(title, null, this);
      setTabComponentAt(index, tabButtonPane);
      // Change display focus to the new opened tab
      setSelectedIndex(index);

      alreadyExist = false;
    }
  }

  /**
   * Changes the label of the tab added last, not the tab title that addTab compares against.
   */
  public void setTabTitle(String newTitle) {
    tabButtonPane.getTextTabLabel().setText(newTitle);
  }
}
