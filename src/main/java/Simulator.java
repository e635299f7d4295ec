import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A simple predator-prey simulator.
 */
public class Simulator {
	// The default depth and width of the game board.
	private static final int DEFAULT_WIDTH = 70;
	private static final int DEFAULT_DEPTH = 40;
	// The probability that a fox will be created in any given grid position.
	private static final double FOX_CREATION_PROBABILITY = 0.02;
	// The probability that a rabbit will be created in any given grid position.
	private static final double RABBIT_CREATION_PROBABILITY = 0.08;

	// Icons for each type of animal
        private Image rabbitIcon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("rabbit.PNG"));
        private Image foxIcon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("fox.PNG"));
        private Image sasquatchIcon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("sasquatch.PNG"));

	//The list of animals in the field.
	private List<Animal> animals;
        // The list of animals added during the current step
        private List<Animal> newAnimals;

	// The current state of the field
	private Field field;
	// A second field, used to build the next stage of the simulation.
	private Field updatedField;
	// The current step of the simulation.
	private int step;
	// A graphical view of the simulation.
	private SimulatorView view;

	// True when the simulation is running, false otherwise.
	private volatile boolean isRunning;
	// The thread of the current or last run, null before the first run.
	private Thread runThread;
	// Number of steps to run the simulation.
	private int numberSteps;

	// Some components of the GUI
	JButton runFiveHundredButton;
	JButton runHundredButton;
	JButton runSingleButton;
	JTextField runCustomField;
	JButton runCustomButton;
	JButton stopButton;
	JButton resetButton;

	// Panels for the GUI
	private JFrame mainFrame;
        private JPanel bottomPanel;
        private JPanel upperPanel;
        private JPanel lowerPanel;
        private JPanel topPanel;

	/**
	 * Construct a simulation field with default size.
	 */
	public Simulator() {
		// Arguments go depth first, then width.
		this(DEFAULT_DEPTH, DEFAULT_WIDTH);
	}

        public static void main(String [] args) {
            new Simulator();
        }

	/**
	 * Create a simulation field with the given size.
	 * 
	 * @param depth
	 *            Depth of the field.
	 * @param width
	 *            Width of the field.
	 */
	public Simulator(int depth, int width) {
		// A bad value in either dimension replaces both with the defaults, e.g. (10, 0) becomes
		// (40, 70).
		if (width <= 0 || depth <= 0) {
			System.out.println("The dimensions must be greater than zero.");
			System.out.println("Using default values.");
			depth = DEFAULT_DEPTH;
			width = DEFAULT_WIDTH;
		}

		animals = new ArrayList<Animal>();
		newAnimals = new ArrayList<Animal>();
		field = new Field(depth, width);
		// Animals read from field and write their next position into updatedField; the two are
		// swapped after each step, so both must have the same size.
		updatedField = new Field(depth, width);

		// Create a view of the state of each location in the field.
		view = new SimulatorView(depth, width);
		// Icons are keyed by class, so each animal type is drawn with its own image.
		view.setIcon(Rabbit.class, rabbitIcon);
		view.setIcon(Fox.class, foxIcon);
		view.setIcon(Sasquatch.class, sasquatchIcon);
		
		// Setup a valid starting point.
		setUpGUI();
	}

	/**
	 * Does the following:
	 * -Creates new JFrame
	 * -Adds a window listener
	 * -Adds a button to run through a custom amount
	 * -Add the view of the Simulator to the center of the frame
	 * -Packs and sets visible.
	 */
	private void setUpGUI() {
		mainFrame = new JFrame();
		mainFrame.setTitle("Fox and Rabbit Simulation");
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		// Run simulation for 100 steps
		runHundredButton = new JButton("Run 100 steps");
		runHundredButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				simulate(100);
			}
		});

		// Run one simulation step
		runSingleButton = new JButton("Run one step");
		runSingleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				simulate(1);
			}
		});
		// Run five hundred simulation steps
		runFiveHundredButton = new JButton("Run 500 steps");
		runFiveHundredButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runLongSimulation();
			}
		});

		// Run through a custom amount
		runCustomButton = new JButton("Run");
		runCustomButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int steps;
				try {
					steps = Integer.parseInt(runCustomField.getText());
				} catch (NumberFormatException ex) {
					// Non-numeric text runs zero steps; the worker thread still starts and only
					// toggles the buttons.
					steps = 0;
				}
				simulate(steps);
			}
		});
		
		runCustomField = new JTextField(5);
		// Run through a custom # of times by hitting enter
		runCustomField.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int steps;
				try {
					steps = Integer.parseInt(runCustomField.getText());
				} catch (NumberFormatException ex) {
					steps = 0;
				}
				simulate(steps);
			}

		});

		// Stops the simulation
		stopButton = new JButton("   STOP   ");
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The worker loop ends at its next condition check; the step in progress finishes
				// first.
				isRunning = false;
			}
		});

		resetButton = new JButton("       R E S E T       ");
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stop the simulation, and let the step in progress finish before the lists are cleared.
				isRunning = false;
				try {
					if (runThread != null) {
						runThread.join();
					}
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
				reset();
			}
		});

		// Organize and add all appropriate Panels.
		bottomPanel = new JPanel(new BorderLayout());
		
		upperPanel = new JPanel(new FlowLayout());
		lowerPanel = new JPanel(new FlowLayout());
		
		topPanel = new JPanel(new FlowLayout());

		Container contents = mainFrame.getContentPane();
		contents.add(view, BorderLayout.CENTER);
		contents.add(bottomPanel, BorderLayout.SOUTH);
		contents.add(topPanel, BorderLayout.NORTH);
		// The three legend images share one panel, as a BorderLayout region holds one component.
		JPanel westPanel = new JPanel(new GridLayout(3, 1));
		contents.add(westPanel, BorderLayout.WEST);
		westPanel.add(new JLabel(new ImageIcon(getClass().getResource("EmptySpace.PNG"))));
		westPanel.add(new JLabel(new ImageIcon(getClass().getResource("rabbit.PNG"))));
		westPanel.add(new JLabel(new ImageIcon(getClass().getResource("fox.PNG"))));

		topPanel.add(resetButton);
		bottomPanel.add(upperPanel, BorderLayout.NORTH);
		bottomPanel.add(lowerPanel, BorderLayout.SOUTH);
		upperPanel.add(runSingleButton);
		upperPanel.add(runHundredButton);
		upperPanel.add(runFiveHundredButton);
		lowerPanel.add(runCustomField);
		lowerPanel.add(runCustomButton);
		lowerPanel.add(stopButton);

		buildMenu();

		mainFrame.pack();
		// Reset runs before setVisible, so the window first appears with a populated field.
		reset();
		mainFrame.setVisible(true);
	}

	/**
	 * Builds the Menu
	 */
	private void buildMenu() {
		JMenuBar menu = new JMenuBar();
		mainFrame.setJMenuBar(menu);
		JMenu file = new JMenu("File");
		menu.add(file);
		JMenuItem quit = new JMenuItem("Quit");
		quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		file.add(quit);

		JMenu help = new JMenu("Help");
		menu.add(help);
		JMenuItem about = new JMenuItem("About");
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(mainFrame,
						"Originally created by Alex Sample and Sam Example \n "
								+ "Modified by Jordan Placeholder in September 2007 \n "
								+ "Further modified with inclusion of Sasquatch class by Casey Demo in September 2007");
			}
		});
		help.add(about);
	}

	/**
	 * Run the simulation for a long period (500 steps)
	 */
	public void runLongSimulation() {
		simulate(500);
	}

	/**
	 * Run the simulation for a custom amount of time.
	 * 
	 * @param numSteps
	 *            Amount of steps that the user chose.
	 */
	public void simulate(int numSteps) {
		// Steps run on a separate thread so the window keeps handling events and Stop can take
		// effect while a run is in progress.
		numberSteps = numSteps;
		isRunning = true;

		runThread = new Thread() {
			public void run() {
				// Disable all buttons.
				runSingleButton.setEnabled(false);
				runHundredButton.setEnabled(false);
				runFiveHundredButton.setEnabled(false);
				runCustomField.setEnabled(false);
				runCustomButton.setEnabled(false);
				// Ends after numberSteps steps, when the view reports the field no longer viable,
				// or when Stop or Reset clears isRunning. Zero or negative counts run no steps.
				// This local step counts only this run; the field step counts steps since reset.
				for (int step = 1; step <= numberSteps
						&& view.isViable(field) && isRunning; step++) {
					simulateOneStep();
				}
				isRunning = false;
				// Enable all buttons.
				runSingleButton.setEnabled(true);
				runHundredButton.setEnabled(true);
				runFiveHundredButton.setEnabled(true);
				runCustomField.setEnabled(true);
				runCustomButton.setEnabled(true);
			}
		};
		runThread.start();
	}

	/**
	 * Run the simulation from its current state for a single step. Iterate over
	 * the whole field updating the state of each animal.
	 */
	public void simulateOneStep() {
		step++;
		newAnimals.clear();
		// let all animals act
		for (Iterator<Animal> it = animals.iterator(); it.hasNext();) {
			Animal animal = it.next();
			// Births go into newAnimals rather than animals, so the list is not changed under the
			// iterator; newborns first act next step.
			animal.act(field, updatedField, newAnimals);
			if (!animal.isAlive()) {
				// Dead animals are dropped through the iterator, which avoids a
				// ConcurrentModificationException while looping.
				it.remove();
			}
		}

		// Add the new animals to the main lists.
		animals.addAll(newAnimals);

		// Swap the field and updatedField at the end of the step.
		Field temp = field;
		field = updatedField;
		updatedField = temp;
		// The old field becomes the empty target for the next step. Any animal not placed into
		// updatedField this step is missing from the field shown.
		updatedField.clear();
		view.showStatus(step, field);
	}

	/**
	 * Reset the simulation to a starting position.
	 */
	public void reset() {
		step = 0;
		animals.clear();
		newAnimals.clear();
		field.clear();
		// updatedField is cleared too, so the first step starts with an empty target.
		updatedField.clear();
		populate(field);

		// Show the starting state in the view.
		view.showStatus(step, field);
	}

	/**
	 * Randomly populate the field with foxes and rabbits, plus one sasquatch.
	 */
	private void populate(Field field) {
		Random rand = new Random();
		field.clear();
		for (int row = 0; row < field.getDepth(); row++) {
			for (int col = 0; col < field.getWidth(); col++) {
				// Each cell gets at most one animal. The rabbit roll happens only when the fox
				// roll fails, so a cell becomes a rabbit with probability 0.98 × 0.08 ≈ 0.078.
				if (rand.nextDouble() <= FOX_CREATION_PROBABILITY) {
					Fox fox = new Fox(true);
					fox.setLocation(row, col);
					animals.add(fox);
					field.place(fox);
				} else if (rand.nextDouble() <= RABBIT_CREATION_PROBABILITY) {
					Rabbit rabbit = new Rabbit(true);
					rabbit.setLocation(row, col);
					animals.add(rabbit);
					field.place(rabbit);
				}
			}
		}
		// Exactly one Sasquatch per reset, at a random cell.
		Sasquatch jackLinks = new Sasquatch();
		jackLinks.setLocation(rand.nextInt(field.getDepth()), rand.nextInt(field.getWidth()));
		animals.add(jackLinks);
		field.place(jackLinks);
		// Shuffling makes the act order random rather than row by row, so no part of the grid
		// always moves first.
		Collections.shuffle(animals);
	}
}
