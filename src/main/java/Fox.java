import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A fox: it ages, grows hungry, breeds, eats a neighbouring rabbit or moves to a free cell, and
 * dies of old age, hunger or overcrowding.
 */
public class Fox extends Animal {
	// The age from which a fox can breed.
	private static final int BREEDING_AGE = 8;
	// The age past which a fox dies.
	private static final int MAX_AGE = 120;
	// The probability that a fox of breeding age breeds in a step.
	private static final double BREEDING_PROBABILITY = 0.05;
	// The largest number of young in one litter.
	private static final int MAX_LITTER_SIZE = 2;
	// The steps a fox can go on one rabbit before it starves.
	private static final int RABBIT_FOOD_VALUE = 5;
	// Shared random number generator for ages, food and breeding.
	private static final Random rand = new Random();

	// Steps left before the fox starves, unless it eats.
	private int foodLevel;

	/**
	 * Create a fox.
	 * 
	 * @param randomAge
	 *            True for a random starting age and food level, false for a newborn of age 0.
	 */
	public Fox(boolean randomAge) {
		if (randomAge) {
			// Random start: age 0 to 119 and food level 1 to 5.
			setAge(rand.nextInt(MAX_AGE));
			foodLevel = rand.nextInt(RABBIT_FOOD_VALUE) + 1;
		} else {
			// With nothing to eat, a newborn dies on its fifth act, at age 5.
			foodLevel = RABBIT_FOOD_VALUE;
		}
	}

	public void act(Field currentField, Field updatedField, List<Animal> newAnimals) {
		// It may have been killed earlier in this step.
		if (!isAlive()) {
			return;
		}
		setAge(getAge() + 1);
		foodLevel--;
		// Ageing comes first, so a fox of age 120 dies on its next act, at 121; hunger reaching 0
		// kills it too.
		if (getAge() > MAX_AGE || foodLevel <= 0) {
			setDead();
			return;
		}
		if (getAge() >= BREEDING_AGE && rand.nextDouble() <= BREEDING_PROBABILITY) {
			// Litter of 1 or 2. Young are placed before the fox moves, so they can take the last
			// free cell and leave the fox to die of overcrowding.
			for (int births = rand.nextInt(MAX_LITTER_SIZE) + 1; births > 0; births--) {
				if (!placeYoung(new Fox(false), updatedField, newAnimals)) {
					break;
				}
			}
		}
		// Eat if it can; a fox that has not eaten, or whose prey's cell another animal already took
		// in updatedField, looks for a free cell.
		Location newLocation = findFood(currentField);
		if (newLocation == null || updatedField.getAnimalAt(newLocation) != null) {
			newLocation = updatedField.freeAdjacentLocation(getLocation());
		}
		moveTo(newLocation, updatedField);
	}

	/**
	 * Kill a living rabbit next to the fox and return its cell, or null if there is none.
	 */
	private Location findFood(Field field) {
		Iterator<Location> adjacentLocations = field.adjacentLocations(getLocation());
		while (adjacentLocations.hasNext()) {
			Animal animal = field.getAnimalAt(adjacentLocations.next());
			if (animal instanceof Rabbit && animal.isAlive()) {
				animal.setDead();
				// Eating resets hunger to full rather than adding to it; the next act brings it
				// down to 4.
				foodLevel = RABBIT_FOOD_VALUE;
				return animal.getLocation();
			}
		}
		return null;
	}

	public String toString() {
		return "Fox, age " + getAge();
	}
}
