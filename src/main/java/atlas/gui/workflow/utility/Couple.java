package atlas.gui.workflow.utility;

import java.io.Serializable;

/**
 * A pair of values, e.g. a field's name and its type.
 */
public class Couple<O1, O2> implements Serializable {

	private static final long serialVersionUID = 1L;
	private O1 o1;
	private O2 o2;

	public Couple(O1 o1, O2 o2) {
		this.o1 = o1;
		this.o2 = o2;
	}

	public O1 getO1() {
		return o1;
	}

	public O2 getO2() {
		return o2;
	}
}
