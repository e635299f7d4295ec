import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A rectangular grid of cells, each holding at most one animal.
 */
public class Field {
	// The depth and width of the grid.
	private final int depth;
	private final int width;
	// The animal in each cell, null where the cell is empty.
	private final Animal[][] cells;

	/**
	 * Create an empty field.
	 * 
	 * @param depth
	 *            Number of rows.
	 * @param width
	 *            Number of columns.
	 */
	public Field(int depth, int width) {
		this.depth = depth;
		this.width = width;
		// Indexed [row][col]; a negative size throws NegativeArraySizeException.
		cells = new Animal[depth][width];
	}

	/**
	 * Empty every cell.
	 */
	public void clear() {
		for (Animal[] row : cells) {
			Arrays.fill(row, null);
		}
	}

	/**
	 * Put the animal into the cell of its own location, replacing what was there.
	 */
	public void place(Animal animal) {
		Location location = animal.getLocation();
		// A location outside the field throws ArrayIndexOutOfBoundsException, and any animal
		// already in the cell is dropped without notice.
		cells[location.getRow()][location.getCol()] = animal;
	}

	/**
	 * Return the animal in the given cell, or null if it is empty.
	 */
	public Animal getAnimalAt(Location location) {
		return cells[location.getRow()][location.getCol()];
	}

	/**
	 * Return the cells next to the given one that lie inside the field, in random order, so no
	 * direction is always tried first.
	 */
	public Iterator<Location> adjacentLocations(Location location) {
		List<Location> locations = new ArrayList<Location>();
		// Gives 3 cells at a corner, 5 on an edge and 8 inside; a 1 by 1 field gives none.
		for (int row = location.getRow() - 1; row <= location.getRow() + 1; row++) {
			for (int col = location.getCol() - 1; col <= location.getCol() + 1; col++) {
				// Skip cells outside the field and the cell itself.
				if (row >= 0 && row < depth && col >= 0 && col < width
						&& (row != location.getRow() || col != location.getCol())) {
					locations.add(new Location(row, col));
				}
			}
		}
		Collections.shuffle(locations);
		return locations.iterator();
	}

	/**
	 * Return an empty cell next to the given one, or null if all of them are taken.
	 */
	public Location freeAdjacentLocation(Location location) {
		Iterator<Location> adjacent = adjacentLocations(location);
		while (adjacent.hasNext()) {
			Location next = adjacent.next();
			if (getAnimalAt(next) == null) {
				return next;
			}
		}
		// Also reached when the cell has no neighbours at all.
		return null;
	}

	public int getDepth() {
		return depth;
	}

	public int getWidth() {
		return width;
	}
}
