/**
 * A cell in a field: its row and column.
 */
public class Location {
	// Row and column of the cell.
	private final int row;
	private final int col;

	/**
	 * Create a location.
	 * 
	 * @param row
	 *            The row.
	 * @param col
	 *            The column.
	 */
	public Location(int row, int col) {
		// equals is not overridden: compare locations by row and column.
		this.row = row;
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}
}
