package atlas.gui.strint.visualization;

/**
 * Shapes used to represent the points of a stream in the diagram.
 */
public enum ShapeType {
	/**
	 * DEFAULT_SHAPE and X_SHAPE share index 1, so index() does not tell them apart.
	 */
	DEFAULT_SHAPE(1),
    X_SHAPE(1),
    PLUS_SHAPE(2),
    DIAMOND_SHAPE(3),
    TRIANGLEUP_SHAPE(4),
    TRIANGLEDOWN_SHAPE(5);

    private final int index;

    ShapeType(int index) {
        this.index = index;
    }

    public int index() { return index; }
	
}
