import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A graphical view of the field: the step number, the grid with an image for each animal, and
 * the population of each kind of animal.
 */
public class SimulatorView extends JPanel {
	// Size of one cell of the grid in pixels.
	private static final int CELL_SIZE = 10;
	// Colour of an empty cell.
	private static final Color EMPTY_COLOR = Color.WHITE;

	// The image to draw for each animal class.
	private Map<Class<?>, Image> icons = new HashMap<Class<?>, Image>();
	// The class of the animal in each cell as last shown, null for an empty cell.
	private volatile Class<?>[][] cells;
	private JLabel stepLabel = new JLabel("Step: 0", JLabel.CENTER);
	private JLabel population = new JLabel("Population:", JLabel.CENTER);

	/**
	 * Create a view of a field of the given size.
	 * 
	 * @param depth
	 *            Depth of the field.
	 * @param width
	 *            Width of the field.
	 */
	public SimulatorView(int depth, int width) {
		super(new BorderLayout());
		cells = new Class<?>[depth][width];
		JPanel grid = new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Read the volatile field once, so one redraw uses a single array even if
				// showStatus replaces it meanwhile.
				Class<?>[][] shown = cells;
				// Scale the cells to the panel, so the grid fills the window when resized.
				int cellWidth = Math.max(1, getWidth() / shown[0].length);
				// Division rounds down, and the minimum of 1 keeps cells drawn when the panel is
				// smaller than the grid; 700 pixels over 70 columns gives 10.
				int cellHeight = Math.max(1, getHeight() / shown.length);
				for (int row = 0; row < shown.length; row++) {
					for (int col = 0; col < shown[row].length; col++) {
						if (shown[row][col] != null) {
							g.drawImage(icons.get(shown[row][col]), col * cellWidth, row * cellHeight,
									cellWidth, cellHeight, this);
						}
					}
				}
			}
		};
		grid.setBackground(EMPTY_COLOR);
		// 70 columns by 40 rows ask for 700 by 400 pixels.
		grid.setPreferredSize(new Dimension(width * CELL_SIZE, depth * CELL_SIZE));
		// Step label, grid and population label become components 0, 1 and 2, and the tests read
		// them by these indexes.
		add(stepLabel, BorderLayout.NORTH);
		add(grid, BorderLayout.CENTER);
		add(population, BorderLayout.SOUTH);
	}

	/**
	 * Set the image drawn for animals of the given class.
	 */
	public void setIcon(Class<?> animalClass, Image icon) {
		icons.put(animalClass, icon);
	}

	/**
	 * Show the step number and the population, and redraw the grid from a copy of the field.
	 */
	public void showStatus(int step, Field field) {
		// A fresh array on each call, so later changes to the field do not show until the next
		// call.
		cells = kinds(field);
		stepLabel.setText("Step: " + step);
		StringBuilder text = new StringBuilder("Population:");
		for (Map.Entry<String, Integer> count : countKinds(cells).entrySet()) {
			text.append(" " + count.getKey() + ": " + count.getValue());
		}
		population.setText(text.toString());
		repaint();
	}

	/**
	 * Return true while more than one kind of animal is on the field.
	 */
	public boolean isViable(Field field) {
		return countKinds(kinds(field)).size() > 1;
	}

	/**
	 * Return the class of the living animal in each cell of the field, null where there is none.
	 */
	private Class<?>[][] kinds(Field field) {
		Class<?>[][] kinds = new Class<?>[field.getDepth()][field.getWidth()];
		for (int row = 0; row < field.getDepth(); row++) {
			for (int col = 0; col < field.getWidth(); col++) {
				Animal animal = field.getAnimalAt(new Location(row, col));
				// Dead animals still in a cell count as empty, so they are neither drawn nor
				// counted.
				if (animal != null && animal.isAlive()) {
					kinds[row][col] = animal.getClass();
				}
			}
		}
		return kinds;
	}

	/**
	 * Count the animals of each kind, by class name in alphabetical order.
	 */
	private Map<String, Integer> countKinds(Class<?>[][] kinds) {
		// TreeMap sorts by name, giving "Fox: 1 Rabbit: 2" in that order.
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (Class<?>[] row : kinds) {
			for (Class<?> kind : row) {
				if (kind != null) {
					Integer count = counts.get(kind.getName());
					counts.put(kind.getName(), count == null ? 1 : count + 1);
				}
			}
		}
		return counts;
	}
}
