package atlas.gui.workflow.logic;

//TODO Set String Representation method is yet to be improved!
public class QueryEntity extends AbstractEntity {
	
	private static final long serialVersionUID = 1L;
	private String queryString;
	private AbstractEntity fromClause;
	private AbstractEntity insertIntoClause;
	private boolean active;
	
	public QueryEntity(){
		queryString="";
		fromClause=null;
		insertIntoClause=null;
		active=false; 
	}
	
	public QueryEntity(String nameQuery, String queryString){
		super(nameQuery);
		this.queryString=queryString;
		fromClause=null;
		insertIntoClause=null;
		active=false;
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @param stringRepresentation
	 */
	@Override
	public void setStringRepresentation(String stringRepresentation) {
		super.setStringRepresentation(stringRepresentation);
		this.queryString=new String(stringRepresentation);
	}
	
	/**
	 * @see atlas.gui.workflow.logic.AbstractEntity#toString()
	 */
	@Override
	public String toString(){
		// Appends the activation flag, so this output is not the text sent to the server.
		return queryString+"\n"+"activated: "+active;
	}

	/**
	 * @param fromClause the fromClause to set
	 */
	public void setFromClause(AbstractEntity fromClause) {
		this.fromClause = fromClause;
	}

	/**
	 * @return the fromClause
	 */
	public AbstractEntity getFromClause() {
		return fromClause;
	}

	/**
	 * @return the insertIntoClause
	 */
	public AbstractEntity getInsertIntoClause() {
		return insertIntoClause;
	}

	/**
	 * @param insertIntoClause the insertIntoClause to set
	 */
	public void setInsertIntoClause(AbstractEntity insertIntoClause) {
		this.insertIntoClause = insertIntoClause;
	}

	/**
	 * Crée le format approprié du résultat à envoyer au serveur
	 * @return
	 */
	public String getString4Server(){
		String s="INSERT INTO "+insertIntoClause.getNameEntity()+"\n";
		s+=stringRepresentation;
		s+=";"; //ne pas oublier le ; de fin
		return s;
	}

}
