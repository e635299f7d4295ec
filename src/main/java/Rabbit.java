import java.util.List;
import java.util.Random;

/**
 * A rabbit: it ages, breeds, moves to a free neighbouring cell and dies of old age or
 * overcrowding.
 */
public class Rabbit extends Animal {
	// The age from which a rabbit can breed.
	private static final int BREEDING_AGE = 4;
	// The age past which a rabbit dies.
	private static final int MAX_AGE = 40;
	// The probability that a rabbit of breeding age breeds in a step.
	private static final double BREEDING_PROBABILITY = 0.15;
	// The largest number of young in one litter.
	private static final int MAX_LITTER_SIZE = 4;
	// Shared random number generator for ages and breeding.
	private static final Random rand = new Random();

	/**
	 * Create a rabbit.
	 * 
	 * @param randomAge
	 *            True for a random starting age, false for a newborn of age 0.
	 */
	public Rabbit(boolean randomAge) {
		if (randomAge) {
			// Random start age is 0 to 39; a newborn starts at 0.
			setAge(rand.nextInt(MAX_AGE));
		}
	}

	public void act(Field currentField, Field updatedField, List<Animal> newAnimals) {
		// It may have been eaten earlier in this step.
		if (!isAlive()) {
			return;
		}
		setAge(getAge() + 1);
		// A rabbit of age 40 dies on its next act, at 41.
		if (getAge() > MAX_AGE) {
			setDead();
			return;
		}
		if (getAge() >= BREEDING_AGE && rand.nextDouble() <= BREEDING_PROBABILITY) {
			// Litter of 1 to 4, from age 4 with chance 0.15 per step; the young take cells before
			// the parent moves.
			for (int births = rand.nextInt(MAX_LITTER_SIZE) + 1; births > 0; births--) {
				if (!placeYoung(new Rabbit(false), updatedField, newAnimals)) {
					break;
				}
			}
		}
		moveTo(updatedField.freeAdjacentLocation(getLocation()), updatedField);
	}

	public String toString() {
		return "Rabbit, age " + getAge();
	}
}
