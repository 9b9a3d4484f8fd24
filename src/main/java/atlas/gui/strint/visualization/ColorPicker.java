package atlas.gui.strint.visualization;

import java.awt.Color;
import java.io.Serializable;

/**
 * Picks colors from a fixed palette.
 */
public class ColorPicker implements Serializable{

	private static final long serialVersionUID = 2708700423495881783L;
	/**
     * Only colors from this array will be returned
     */
    private static final Color COLORS[] = {Color.BLACK,
            Color.BLUE, Color.RED, new Color(51, 153, 0), new Color(255, 102, 51),
        Color.MAGENTA,Color.PINK,Color.CYAN,Color.YELLOW,Color.GRAY};

    private int seed;

    public ColorPicker(int seed) {
        // The seed is reduced modulo the palette size, so seed 12 starts at index 2 (RED).
        this.seed = seed % COLORS.length;
    }
    
    /**
     * Returns a color from the array COLORS
     * @return The next color in the array
     */
    public Color getNextColor() {
        Color c = COLORS[seed];
        // Wraps after the tenth color, so colors repeat every ten calls.
        seed = (seed + 1) % COLORS.length;
        return c;
    }

    /**
     * Returns a color from the array COLORS.
     *
     * @param i color index inside the array COLORS
     * @return color in a specified position
     */
    public static Color getColorAt(int i) {
        // Index 13 maps to position 3, the green color.
        i = i % COLORS.length;
        return COLORS[i];
    }
}
