package atlas.gui.workflow.logic;

//TODO Set String Representation method is yet to be defined!
public class ExternalFunctionEntity extends AbstractEntity {

	private static final long serialVersionUID = 1L;
	private String extFunctString;

	public ExternalFunctionEntity(){
		extFunctString="";
	}
	
	public ExternalFunctionEntity(String nameTable, String extFunctString){
		super(nameTable);
		this.extFunctString=extFunctString;
	}
	
	@Override
	public String toString(){
		return extFunctString;
	}
}
