/*
 * Drives the PricePlans MIDlet screen by screen, finding each screen by its title and checking its
 * lists and forms against the plans DataBase seeds. The midlet field, set by start before each
 * test, is the instance every helper acts on. await, select and items block until the named screen
 * is current, so each step works on the screen the previous command opened. The exit test calls
 * start a second time to get a fresh instance after the first one ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each test starts the PricePlans MIDlet in MicroEmulator's headless host and presses its
 * commands through commandAction, as the phone's keys would.
 */
public class PricePlansTest {

    private PricePlans midlet;

    @Before
    public void start() {
        // The system class loader lets the host load PricePlans from the same class the test sees,
        // so the cast below can succeed.
        Headless.main(new String[] { "--appclassloader", "system", "PricePlans" });
        midlet = (PricePlans) MIDletBridge.getCurrentMIDlet();
    }

    // Display.setCurrent takes effect on the host's event thread, so the test waits for the screen.
    private Displayable await(String title) throws InterruptedException {
        // 250 polls 20 ms apart give a screen about five seconds to appear before the test fails.
        for (int i = 0; i < 250; i++) {
            Displayable d = Display.getDisplay(midlet).getCurrent();
            if (d != null && title.equals(d.getTitle())) return d;
            Thread.sleep(20);
        }
        throw new AssertionError("no screen " + title);
    }

    private void press(String label, Displayable d) throws Exception {
        // getCommands is looked up by reflection and opened with setAccessible so the commands
        // added to a screen can be matched by label.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object c : (Vector<?>) getCommands.invoke(d)) {
            if (((Command) c).getLabel().equals(label)) { midlet.commandAction((Command) c, d); return; }
        }
        throw new AssertionError("no command " + label + " on " + d.getTitle());
    }

    private void select(String title, int index) throws InterruptedException {
        List list = (List) await(title);
        list.setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    private String items(String title) throws InterruptedException {
        List list = (List) await(title);
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < list.size(); i++) s.append(i > 0 ? ", " : "").append(list.getString(i));
        return s.toString();
    }

    private void toMenu() throws Exception {
        press("Next", await("PricePlans v1.0"));
    }

    @Test
    public void startShowsWelcomeThenMenu() throws Exception {
        Form welcome = (Form) await("PricePlans v1.0");
        assertTrue(welcome.get(0) instanceof ImageItem);
        press("Next", welcome);
        assertEquals("Show All Plans, Use Pareto Optimization, Use Scalar Optimization, Help", items("Menu:"));
    }

    @Test
    public void showAllPlansListsOperatorsPlansAndPricesWithBack() throws Exception {
        toMenu();
        select("Menu:", 0);
        assertEquals("Omnitel, Bite, Tele2", items("Select Operator:"));
        select("Select Operator:", 1);
        assertEquals("Bite Start, Bite Plus, Bite Max", items("Bite Plans:"));
        select("Bite Plans:", 1);
        Form plan = (Form) await("Bite Plus:");
        StringBuffer prices = new StringBuffer();
        for (int i = 0; i < plan.size(); i++) {
            if (plan.get(i) instanceof StringItem && ((StringItem) plan.get(i)).getLabel() != null) prices.append(((StringItem) plan.get(i)).getText()).append(';');
        }
        // Bite Plus stores 29, 0.29, 0.19, 0.39, 0.29, 0.35, 0.25, 0.12, 0.5, so the form shows
        // the three day prices before the three night prices.
        assertEquals("29.0 LTL;0.29 LTL;0.39 LTL;0.35 LTL;0.19 LTL;0.29 LTL;0.25 LTL;0.12 LTL;0.5 LTL;", prices.toString());
        // Each Back goes up one screen, from the plan to its plan list, the operator list and then
        // the menu.
        press("Back", plan);
        press("Back", await("Bite Plans:"));
        press("Back", await("Select Operator:"));
        await("Menu:");
    }

    @Test
    public void paretoDropsTheDominatedPlan() throws Exception {
        toMenu();
        select("Menu:", 1);
        assertEquals("Omnitel, Bite, Tele2", items("Select Operator:"));
        select("Select Operator:", 1);
        // Bite Plus is no dearer than Bite Max in any price and cheaper in the monthly charge, so
        // Max is the plan removed.
        assertEquals("Bite Start, Bite Plus", items("Bite Plans:"));
    }

    @Test
    public void scalarKeepsTheBestPlanForTheWeightsTyped() throws Exception {
        toMenu();
        select("Menu:", 2);
        // Leaving with Back and opening the form again must still show every field at 1.
        press("Back", await("Enter Weigths:"));
        select("Menu:", 2);
        Form weights = (Form) await("Enter Weigths:");
        int nField = 0;
        for (int i = 0; i < weights.size(); i++) {
            if (weights.get(i) instanceof TextField) {
                TextField field = (TextField) weights.get(i);
                assertEquals("1", field.getString());
                // only daytime calls to other networks count
                field.setString(nField++ == 2 ? "1" : "0");
            }
        }
        // Nine fields, one weight per price.
        assertEquals(9, nField);
        // a cleared field keeps the form open and says why
        ((TextField) weights.get(0)).setString("");
        press("OK", weights);
        await("Error");
        ((TextField) weights.get(0)).setString("0");
        press("OK", weights);
        // With only the third weight at 1, each plan scores its day price to other networks: 0.35
        // for Tele2 Easy beats 0.39 for Bite Plus and every other plan, so one operator and one
        // plan remain.
        assertEquals("Tele2", items("Select Operator:"));
        select("Select Operator:", 0);
        assertEquals("Tele2 Easy", items("Tele2 Plans:"));
    }

    @Test
    public void helpOpensAndGoesBack() throws Exception {
        toMenu();
        select("Menu:", 3);
        press("Back", await("Help:"));
        await("Menu:");
    }

    @Test
    public void exitEndsTheMidletFromWelcomeAndMenu() throws Exception {
        press("Exit", await("PricePlans v1.0"));
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof PricePlans);
        // A second start gives a fresh PricePlans, so Exit is also checked from the menu.
        start();
        toMenu();
        press("Exit", await("Menu:"));
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof PricePlans);
    }
}
