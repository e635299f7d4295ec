import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A predator that eats one neighbouring fox or rabbit, or on a rampage kills every neighbour. It
 * never adds to newAnimals, so it never breeds.
 */
public class Sasquatch extends Animal 
{
  private static final Random rand = new Random();
  
  
  public void act(Field currentField, Field updatedField, List<Animal> newAnimals)
  {
      incrementAge();
      // Victims are looked up in the current field, but the Sasquatch is placed only in the
      // updated field. If it neither eats nor finds a free cell, it is absent from the next field.
      Location newLocation = findVictim(currentField, getLocation());
      // no food found, or another animal already took the victim's cell - try to move to a free location
      if(newLocation == null || updatedField.getAnimalAt(newLocation) != null)
          newLocation = updatedField.freeAdjacentLocation(getLocation());

      // See if it was possible to move.
      if(newLocation != null) 
      {
          setLocation(newLocation);
          updatedField.place(this);
      }
   }
  
  private void incrementAge() {
      setAge(getAge() + 1);
  }
  
  /**
   * Returns the eaten animal's location so the Sasquatch steps into it, or null after a rampage or
   * when nothing was eaten.
   */
  private Location findVictim(Field field, Location location) {
      ArrayList<Animal> food = new ArrayList<Animal>();
      boolean hasEaten = false;   // did we eat anything?
      boolean isAngry = false;    // is the Sasquatch on the rampage?
      Animal animal;
      // collect all neighboring animals
      Iterator<Location> adjacentLocations = field.adjacentLocations(location);
      while (adjacentLocations.hasNext()) {
          Location where = adjacentLocations.next();
          animal = field.getAnimalAt(where);
          if (animal != null)
              food.add(animal);
      }
      
      // chance of becoming angry
      int angerFactor = (int)(Math.random() * 100);
      // The factor is 0 to 99 and 11 to 99 trigger anger, so 89 in 100 calls with neighbours end
      // in a rampage.
      if (angerFactor > 10)
          isAngry = true;
      
      // if angry and there are any neighbors, kill them all
      if (isAngry && !food.isEmpty()) {
          Iterator<Animal> it = food.iterator();
          while (it.hasNext()) {
              animal = it.next();
              animal.setDead();
          }
          // Returning null sends act on to a free adjacent cell instead of a victim's spot.
          return null;    // stay put after a rampage
      }
      // otherwise eat one neighbor, preferring foxes over rabbits
      for (Iterator<Animal> iterator = food.iterator(); iterator.hasNext();) {
          animal = iterator.next();
          if (animal instanceof Fox) {
              Location loc = animal.getLocation();
              animal.setDead();
              return loc;
          }
      }
      for (Iterator<Animal> iterator = food.iterator(); iterator.hasNext();) {
          animal = iterator.next();
          if (animal instanceof Rabbit) {
              Location loc = animal.getLocation();
              animal.setDead();
              return loc;
          }
      }
      return null;    // if we've made it this far, Sasquatch must have not eaten, so return null
  }
  
  
  public String toString() {
      return "Sasquatch, age " + getAge();
  }
}
