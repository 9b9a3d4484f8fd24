/*
 * Form panel for a user-defined aggregate. It relabels the inherited heading to "AGGREGATE " and
 * the final block to "TERMINATE". It turns the base panel's AggregateEntity into a
 * UserDefinedAggregateEntity by copying the name, both schemas, the internal tables and
 * aggregates, and the three blocks.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.AggregateEntity;
import atlas.gui.workflow.logic.UserDefinedAggregateEntity;

public class UDAdefinitionPanel extends AggregateDefinitionPanel {

	private static final long serialVersionUID = 1L;

	public UDAdefinitionPanel(AbstractEntity abstractEntity) {
		super(abstractEntity);
		aggregHeadingPanel.typeLabel.setText("AGGREGATE ");
		finalPanel.nameLabel.setText("TERMINATE");
	}
	
	@Override
	public AbstractEntity createNewEntityFromPanel(){
		// The base builder runs twice. The first result is kept in abstractEntity, and the second
		// is cast and copied into the returned entity, so the stored and returned objects are
		// distinct.
		abstractEntity=super.createNewEntityFromPanel(); 
		AggregateEntity aggregate=(AggregateEntity)super.createNewEntityFromPanel();
		
		UserDefinedAggregateEntity udaEntity =
			new UserDefinedAggregateEntity(
				aggregate.getNameEntity(), 
				aggregate.getInputSchema(),
				aggregate.getOutputSchema(),
				aggregate.getInternalTables(),
				aggregate.getInternalAggregates(),
				aggregate.getInitializeBlock(),
				aggregate.getIterateBlock(),
				aggregate.getFinalBlock());
		
		return udaEntity;
	}
}
