package atlas.gui.strint.data;

/**
 * Two values kept together, such as a centroid's x and y, or an instance and the index of its
 * cluster.
 */
public class Pair<L, R> {

	private L left;
	private R right;

	public Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}

	public L getLeft() {
		return left;
	}

	public R getRight() {
		return right;
	}
}
