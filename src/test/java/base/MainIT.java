/*
 * Starts the built jar headlessly in MicroEmulator before each test, waits for its form, then
 * drives it through the emulator bridge: text is set on the two fields, commands are found by
 * label and fired, and the resulting Alert or screen is read back. The host shows screens on
 * another thread, so checks of a newly shown form go through the polling helper. The jar must
 * already exist at the target path.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

//Roda o jar da suite no MicroEmulator sem janela, como o telefone roda
public class MainIT {
	private MIDlet midlet;
	private Form form;

	@Before
	public void start() throws Exception {
		// The midlet current before launch is kept so the wait can tell the new instance from one
		// left by an earlier test.
		MIDlet last = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] {"target/flexcarcalc-1.0.jar"});
		form = (Form) formShown(last);
		midlet = MIDletBridge.getCurrentMIDlet();
	}

	//o host mostra as telas numa outra thread, entao espera o formulario aparecer
	private Displayable formShown(MIDlet last) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, then returns whatever is current
		// even if not a Form, so the caller's assertion fails instead of hanging. Passing null
		// skips the new-midlet check when the same midlet is expected back.
		for (int i = 0; i < 100 && (MIDletBridge.getCurrentMIDlet() == last || !(current() instanceof Form)); i++) {
			Thread.sleep(50);
		}
		return current();
	}

	private Displayable current() {
		MIDlet m = MIDletBridge.getCurrentMIDlet();
		return m == null ? null : Display.getDisplay(m).getCurrent();
	}

	private TextField field(int i) {
		return (TextField) form.get(i);
	}

	private Vector commands() {
		Vector commands = new Vector();
		// Commands come from the emulator's UI for the current screen, so their order follows that
		// list; the startup test expects Exit before Run.
		Vector ui = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().getCurrentUI().getCommandsUI();
		for (int i = 0; i < ui.size(); i++) {
			commands.addElement(((CommandUI) ui.elementAt(i)).getCommand());
		}
		return commands;
	}

	private void press(String label) {
		DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		Vector cs = commands();
		for (int i = 0; i < cs.size(); i++) {
			Command c = (Command) cs.elementAt(i);
			if (c.getLabel().equals(label)) {
				// Dispatches as a soft-key press on the current displayable; the first label match
				// wins.
				access.commandAction(c, access.getCurrent());
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	private Alert run(String gasolina, String alcool) {
		field(0).setString(gasolina);
		field(1).setString(alcool);
		press("Run");
		// Reads the screen right after the press without waiting, so the handler must show its
		// Alert before commandAction returns.
		return (Alert) current();
	}

	@Test
	public void startShowsFormWithFieldsAndCommands() {
		assertEquals("FlexCarCalc", form.getTitle());
		assertEquals(2, form.size());
		assertEquals("Gasoline Price:", field(0).getLabel());
		assertEquals("Etanol Price:", field(1).getLabel());
		assertEquals(TextField.DECIMAL, field(1).getConstraints());
		Vector cs = commands();
		assertEquals(2, cs.size());
		assertEquals("Exit Run", ((Command) cs.elementAt(0)).getLabel() + " " + ((Command) cs.elementAt(1)).getLabel());
	}

	@Test
	public void runAdvisesByRatioAndReplacesLastResult() throws Exception {
		Alert gasolina = run("5.00", "3.60");
		assertEquals("Use Gasoline", gasolina.getTitle());
		// 3.60 / 5.00 = 0.72, which advises gasoline; below, 3.50 / 5.00 = 0.70 advises etanol,
		// pinning the boundary.
		assertTrue(gasolina.getString().indexOf("Results: 0.72") >= 0);
		press("OK");
		assertEquals(form, formShown(null));
		Alert alcool = run("5.00", "3.50");
		assertEquals("Use Etanol", alcool.getTitle());
		assertTrue(alcool.getString().indexOf("Results: 0.7") >= 0);
		// The second Alert must not keep text from the first result.
		assertTrue(alcool.getString().indexOf("Gasoline") < 0);
	}

	@Test
	public void emptyFieldShowsErrorAndClearsGasolineOnly() throws Exception {
		Alert erro = run("5.00", "");
		assertEquals("Empty value", erro.getTitle());
		assertTrue(erro.getString().startsWith("Try again."));
		// An empty etanol field clears the gasoline field as well.
		assertEquals("", field(0).getString());
		press("OK");
		formShown(null);
		erro = run("", "3.50");
		assertEquals("Empty value", erro.getTitle());
		// When gasoline is empty, the etanol text is kept.
		assertEquals("3.50", field(1).getString());
	}

	@Test
	public void exitEndsTheMidlet() {
		press("Exit");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void resumeShowsSameFormWithText() throws Exception {
		field(0).setString("5.00");
		field(1).setString("3.50");
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		// Resume must reuse the same Form instance, not build a new one.
		assertEquals(form, formShown(null));
		assertEquals(2, form.size());
		assertEquals("5.00", field(0).getString());
		assertEquals("3.50", field(1).getString());
	}

	@Test
	public void hostDestroyEndsTheMidlet() throws Exception {
		MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void replaceChangesEveryOccurrence() {
		assertEquals("1.2.3", Main.replace("1,2,3", ",", "."));
		// A match at the end of the text is replaced too: "xabyab" becomes "x-y-".
		assertEquals("x-y-", Main.replace("xabyab", "ab", "-"));
	}
}
