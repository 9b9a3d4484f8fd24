package atlas.gui.workflow.logic;

/** We use AggregateEntity to represent standard aggregates, although they have a simple fixed representation
 *
 */
public class StandardAggregateEntity extends AggregateEntity {
  // class constants:
  private static final long serialVersionUID = 1L;
  /**
   * Values for aggregateType. The no-argument constructor leaves it at 0, which is COUNT. The
   * setter does not check that the value is one of these constants.
   */
  public static final int COUNT = 0;
  public static final int SUM = 1;
  public static final int AVG = 2;
  public static final int MIN = 3;
  public static final int MINR = 4; // MINR(vRowid, value)
  public static final int MAXR = 5; // MAXR(vRowid, value)
  public static final int SUMR = 6; // SUMR(vRowid, value)

  // class data members:
  private int aggregateType;

  public StandardAggregateEntity() {
  }

  /**
   * Neither constructor sets a name.
   */
  public StandardAggregateEntity(int aggregateType) {
    this.aggregateType=aggregateType;
  }
  
  public int getAggregateType(){
	  return aggregateType;
  }
  
  public void setAggregateType(int aggregateType){
	  this.aggregateType=aggregateType;
  }
}
