package atlas.gui.workflow.logic;

import java.io.Serializable;

/**
 * Root of every entity: a name, the definition text and the id the server gave it.
 * Serializable, because drag and drop copies entities by serialization.
 */
public abstract class AbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	protected String nameEntity;
	protected String stringRepresentation;
	private String id;

	public AbstractEntity() {
		this("");
	}

	public AbstractEntity(String name) {
		nameEntity = name;
	}

	public String getNameEntity() {
		return nameEntity;
	}

	public void setNameEntity(String nameEntity) {
		this.nameEntity = nameEntity;
	}

	public String getStringRepresentation() {
		return stringRepresentation;
	}

	public void setStringRepresentation(String stringRepresentation) {
		this.stringRepresentation = stringRepresentation;
	}

	/**
	 * @return the server's id of this entity, null until it is loaded from the server
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return stringRepresentation;
	}
}
