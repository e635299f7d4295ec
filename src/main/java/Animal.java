import java.util.List;

/**
 * An animal in the simulation: it has an age and a location, and it is alive until it dies.
 */
public abstract class Animal {
	// Whether the animal is still alive.
	private boolean alive = true;
	// The animal's cell in the field.
	private Location location;
	// The animal's age in steps.
	private int age;

	/**
	 * Make the animal act for one step: read its neighbours in currentField, place itself in
	 * updatedField and add any young to newAnimals.
	 */
	public abstract void act(Field currentField, Field updatedField, List<Animal> newAnimals);

	public boolean isAlive() {
		return alive;
	}

	public void setDead() {
		alive = false;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setLocation(int row, int col) {
		setLocation(new Location(row, col));
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * Put a newborn into a free cell next to this animal in updatedField and into newAnimals.
	 * 
	 * @return false, with nothing placed, when no cell is free.
	 */
	protected boolean placeYoung(Animal young, Field updatedField, List<Animal> newAnimals) {
		// Young go next to the animal's current cell, so call this before moveTo changes the
		// location.
		Location free = updatedField.freeAdjacentLocation(location);
		if (free == null) {
			return false;
		}
		young.setLocation(free);
		updatedField.place(young);
		newAnimals.add(young);
		return true;
	}

	/**
	 * Move to the given cell of updatedField, or die of overcrowding when it is null.
	 */
	protected void moveTo(Location newLocation, Field updatedField) {
		// null means updatedField had no free cell; the animal dies and is not placed.
		if (newLocation == null) {
			setDead();
			return;
		}
		setLocation(newLocation);
		// Overwrites whatever updatedField already holds at that cell.
		updatedField.place(this);
	}
}
