package atlas.gui.strint.data;

// SKELETON: issue 7 fills it
public class Pair<L, R> {
	public Pair(L left, R right) { }
	public L getLeft() { throw new UnsupportedOperationException("SKELETON"); }
	public R getRight() { throw new UnsupportedOperationException("SKELETON"); }
}
