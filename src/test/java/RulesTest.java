import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * Tests of the rules the steps rest on: the field, each animal and the view's counts.
 */
public class RulesTest {
	// Young born during an act.
	private List<Animal> young = new ArrayList<Animal>();

	@Test
	public void fieldNeighboursFreeCellsAndClear() {
		Field field = new Field(3, 4);
		// In a 3 by 4 field a corner has 3 neighbours, a top-edge cell 5 and an inner cell 8.
		assertEquals(3, neighbours(field, 0, 0));
		assertEquals(5, neighbours(field, 0, 2));
		assertEquals(8, neighbours(field, 1, 1));
		place(new Rabbit(false), field, 0, 1);
		place(new Rabbit(false), field, 1, 0);
		place(new Rabbit(false), field, 1, 1);
		// All three neighbours of the corner are taken.
		assertNull(field.freeAdjacentLocation(new Location(0, 0)));
		field.clear();
		assertNull(field.getAnimalAt(new Location(1, 1)));
	}

	@Test
	public void rabbitAgesBreedsAndDies() {
		Field current = new Field(3, 3);
		Field updated = new Field(3, 3);
		// A newborn moves on, and neither breeds nor dies.
		Rabbit rabbit = place(new Rabbit(false), current, 1, 1);
		// The act brings it to age 1, below breeding age 4, so it cannot breed.
		rabbit.act(current, updated, young);
		assertTrue(rabbit.isAlive());
		assertTrue(young.isEmpty());
		assertSame(rabbit, updated.getAnimalAt(rabbit.getLocation()));
		// One past its maximum age dies.
		Rabbit old = place(new Rabbit(false), current, 1, 1);
		// The act makes it 41, past the maximum of 40.
		old.setAge(40);
		old.act(current, new Field(3, 3), young);
		assertFalse(old.isAlive());
		// One with no free cell in updatedField dies of overcrowding.
		for (int cell = 0; cell < 9; cell++) {
			// Fill all nine cells of updated, so no move is possible.
			place(new Rabbit(false), updated, cell / 3, cell % 3);
		}
		Rabbit crowded = place(new Rabbit(false), current, 1, 1);
		crowded.act(current, updated, young);
		assertFalse(crowded.isAlive());
		// An adult's young go into updatedField and newAnimals.
		Rabbit parent = new Rabbit(false);
		// Breeding happens with chance 0.15 a step, so 500 tries fail with chance 0.85 to the
		// 500th power. Each try starts a fresh updated field, so there is room for young.
		for (int tries = 0; tries < 500 && young.isEmpty(); tries++) {
			updated = new Field(3, 3);
			place(parent, current, 1, 1).setAge(10);
			parent.act(current, updated, young);
		}
		assertFalse(young.isEmpty());
		for (Animal newborn : young) {
			assertSame(newborn, updated.getAnimalAt(newborn.getLocation()));
		}
	}

	@Test
	public void foxEatsStarvesAndStaysDead() {
		Field current = new Field(3, 3);
		Field updated = new Field(3, 3);
		Fox fox = place(new Fox(false), current, 1, 1);
		// The rabbit is the fox's only neighbour, so the fox must eat it and take its cell.
		Rabbit rabbit = place(new Rabbit(false), current, 0, 2);
		fox.act(current, updated, young);
		assertFalse(rabbit.isAlive());
		assertSame(fox, updated.getAnimalAt(new Location(0, 2)));
		// A dead fox's act does nothing.
		Rabbit other = place(new Rabbit(false), current, 0, 0);
		Fox dead = place(new Fox(false), current, 1, 1);
		dead.setDead();
		dead.act(current, new Field(3, 3), young);
		assertTrue(other.isAlive());
		// An age still at 0 shows that act returned before ageing.
		assertEquals(0, dead.getAge());
		// With nothing to eat it starves long before its maximum age.
		Fox hungry = place(new Fox(false), new Field(3, 3), 1, 1);
		// Fresh empty fields every step leave it room to move, so only hunger can kill it; a
		// newborn starves on its fifth act.
		for (int steps = 0; steps < 100 && hungry.isAlive(); steps++) {
			hungry.act(new Field(3, 3), new Field(3, 3), young);
		}
		assertFalse(hungry.isAlive());
		assertTrue(hungry.getAge() < 20);
	}

	@Test
	public void sasquatchEatsFoxOrKillsAll() {
		Field current = new Field(3, 3);
		Field updated = new Field(3, 3);
		Sasquatch sasquatch = place(new Sasquatch(), current, 1, 1);
		Fox fox = place(new Fox(false), current, 0, 0);
		Rabbit rabbit = place(new Rabbit(false), current, 2, 2);
		sasquatch.act(current, updated, young);
		assertFalse(fox.isAlive());
		// After a rampage it moves to a free cell; otherwise it takes the fox's cell.
		assertSame(sasquatch, updated.getAnimalAt(sasquatch.getLocation()));
		if (rabbit.isAlive()) {
			assertSame(sasquatch, updated.getAnimalAt(new Location(0, 0)));
		}
		assertTrue(young.isEmpty());
	}

	@Test
	public void viewCountsLivingKinds() {
		SimulatorView view = new SimulatorView(2, 2);
		Field field = new Field(2, 2);
		place(new Rabbit(false), field, 0, 0);
		place(new Rabbit(false), field, 0, 1);
		// Two rabbits are one kind, so the field is not viable.
		assertFalse(view.isViable(field));
		Fox fox = place(new Fox(false), field, 1, 1);
		assertTrue(view.isViable(field));
		view.showStatus(3, field);
		assertEquals("Step: 3", ((JLabel) view.getComponent(0)).getText());
		assertEquals("Population: Fox: 1 Rabbit: 2", ((JLabel) view.getComponent(2)).getText());
		// A dead fox is no longer counted.
		fox.setDead();
		assertFalse(view.isViable(field));
	}

	/**
	 * Count the neighbours of a cell, checking each is next to it and not the cell itself.
	 */
	private int neighbours(Field field, int row, int col) {
		int count = 0;
		for (Iterator<Location> it = field.adjacentLocations(new Location(row, col)); it.hasNext(); count++) {
			Location next = it.next();
			assertTrue(Math.abs(next.getRow() - row) <= 1 && Math.abs(next.getCol() - col) <= 1);
			assertFalse(next.getRow() == row && next.getCol() == col);
		}
		return count;
	}

	/**
	 * Put the animal at the given cell of the field.
	 */
	private <T extends Animal> T place(T animal, Field field, int row, int col) {
		animal.setLocation(row, col);
		field.place(animal);
		return animal;
	}
}
