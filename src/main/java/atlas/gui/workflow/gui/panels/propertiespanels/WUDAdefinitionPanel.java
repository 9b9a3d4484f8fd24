/*
 * Form panel for a windowed user-defined aggregate. It labels the heading "AGGREGATE " and the
 * final block "EXPIRE". It copies the base panel's AggregateEntity field by field into a
 * WindowedUserDefinedAggregateEntity, which is what it returns.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.AggregateEntity;
import atlas.gui.workflow.logic.WindowedUserDefinedAggregateEntity;

public class WUDAdefinitionPanel extends AggregateDefinitionPanel{
	
	private static final long serialVersionUID = 1L;

	public WUDAdefinitionPanel(AbstractEntity abstractEntity) {
		super(abstractEntity);
		aggregHeadingPanel.typeLabel.setText("AGGREGATE ");
		finalPanel.nameLabel.setText("EXPIRE");
	}
	
	@Override
	public AbstractEntity createNewEntityFromPanel(){
		// The base builder runs twice. The stored abstractEntity and the returned wudaEntity come
		// from separate calls, and the cast fails with ClassCastException if the base ever returns
		// something other than an AggregateEntity.
		abstractEntity=super.createNewEntityFromPanel(); 
		AggregateEntity aggregate=(AggregateEntity)super.createNewEntityFromPanel();
		
		WindowedUserDefinedAggregateEntity wudaEntity =
			new WindowedUserDefinedAggregateEntity(
				aggregate.getNameEntity(), 
				aggregate.getInputSchema(),
				aggregate.getOutputSchema(),
				aggregate.getInternalTables(),
				aggregate.getInternalAggregates(),
				aggregate.getInitializeBlock(),
				aggregate.getIterateBlock(),
				aggregate.getFinalBlock());
		
		return wudaEntity;
	}

}
