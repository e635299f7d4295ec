import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Tests of the window's jobs: press its buttons as a user would and read what the view shows.
 */
public class SimulatorTest {
	// The window of the simulator under test.
	private JFrame frame;

	@After
	public void disposeWindows() {
		// Each test opens a new window; disposing all of them lets open find only the next one.
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	@Test
	public void startShowsPopulatedFieldAtStepZero() {
		open(20, 20);
		assertTrue(status(), status().startsWith("Step: 0 Population: "));
		// The test expects exactly one sasquatch at the start.
		assertTrue(status(), status().contains("Sasquatch: 1"));
	}

	@Test
	public void runButtonsRunTheirCounts() throws Exception {
		Simulator simulator = open(20, 20);
		simulator.runSingleButton.doClick();
		// Steps add up across runs: 1, then 101, then 601.
		assertEquals(1, await(simulator));
		// A longer run ends at its count, or earlier only when the field stops being viable.
		simulator.runHundredButton.doClick();
		assertTrue(status(), await(simulator) == 101 || !viable());
		simulator.runFiveHundredButton.doClick();
		assertTrue(status(), await(simulator) == 601 || !viable());
	}

	@Test
	public void typedCountRunsWithButtonOrEnter() throws Exception {
		Simulator simulator = open(20, 20);
		simulator.runCustomField.setText("7");
		simulator.runCustomButton.doClick();
		assertEquals(7, await(simulator));
		simulator.runCustomField.setText("5");
		simulator.runCustomField.postActionEvent();
		// 7 and then 5 more make 12.
		assertEquals(12, await(simulator));
		// A non-number runs no step.
		simulator.runCustomField.setText("ten");
		simulator.runCustomButton.doClick();
		assertEquals(12, await(simulator));
	}

	@Test
	public void stopEndsLongRunAndResetStartsOver() throws Exception {
		Simulator simulator = open(40, 70);
		// A count far too large to finish, so only stop can end this run.
		simulator.runCustomField.setText("100000000");
		simulator.runCustomButton.doClick();
		simulator.stopButton.doClick();
		assertTrue(await(simulator) < 100000000);
		simulator.resetButton.doClick();
		assertTrue(status(), status().startsWith("Step: 0 Population: "));
		// Reset during a run lets the step in progress finish, then starts over; tried a few times,
		// as the press may fall between two steps.
		for (int tries = 0; tries < 3; tries++) {
			simulator.runCustomButton.doClick();
			Thread.sleep(100);
			simulator.resetButton.doClick();
			assertEquals(0, await(simulator));
		}
	}

	@Test
	public void aboutShowsMessage() throws Exception {
		open(20, 20);
		final JMenuItem about = frame.getJMenuBar().getMenu(1).getItem(0);
		// The dialog is modal, so it is opened from the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				about.doClick();
			}
		});
		JDialog dialog = null;
		for (int tries = 0; tries < 100 && dialog == null; tries++) {
			// Polls up to 100 times at 50 ms, about five seconds, for the modal dialog to show.
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isVisible()) {
					dialog = (JDialog) window;
				}
			}
		}
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		assertTrue(pane.getMessage().toString().contains("inclusion of Sasquatch class"));
	}

	@Test
	public void badSizeFallsBackToDefault() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			open(0, 10);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("The dimensions must be greater than zero."));
		// The grid is drawn 70 wide and 40 deep.
		Dimension grid = view().getComponent(1).getPreferredSize();
		// Cross-multiplied so that only the 70 to 40 proportion is checked, not the cell size in
		// pixels.
		assertEquals(70 * grid.height, 40 * grid.width);
	}

	/**
	 * Create a simulator and find its window.
	 */
	private Simulator open(int depth, int width) {
		Simulator simulator = new Simulator(depth, width);
		// Takes the last visible frame; windows from earlier tests are disposed, so it is this
		// simulator's.
		for (Frame window : Frame.getFrames()) {
			if (window.isVisible()) {
				frame = (JFrame) window;
			}
		}
		return simulator;
	}

	/**
	 * Wait for the run that a press started, check the buttons are enabled again, and return the
	 * step shown.
	 */
	private int await(Simulator simulator) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Run threads are recognised by a class declared inside Simulator; each gets 20
			// seconds to end.
			if (thread.getClass().getEnclosingClass() == Simulator.class) {
				thread.join(20000);
				assertFalse("the run did not end", thread.isAlive());
			}
		}
		assertTrue(simulator.runSingleButton.isEnabled());
		// "Step: 7 Population: ..." split on spaces gives "7" at index 1.
		return Integer.parseInt(status().split(" ")[1]);
	}

	private Container view() {
		for (Component component : frame.getContentPane().getComponents()) {
			if (component instanceof SimulatorView) {
				return (Container) component;
			}
		}
		return null;
	}

	/**
	 * Return the step text and the population text of the view.
	 */
	private String status() {
		return ((JLabel) view().getComponent(0)).getText() + " " + ((JLabel) view().getComponent(2)).getText();
	}

	/**
	 * Return true while the population shows more than one kind of animal.
	 */
	private boolean viable() {
		// "Step: 3 Population: Fox: 1 Rabbit: 2" splits into 5 parts on ":", while a single kind
		// gives 4.
		return status().split(":").length > 4;
	}
}
