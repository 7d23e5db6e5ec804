/*
 * Runs NavApplet end to end. A loopback HTTP server, started once for the class, serves the web
 * folder and the port groups from stubs/ports.txt. AppletHost opens the applet in its own window.
 * Tests press the map, select rows in the port Choice and fire the chooser's buttons by label. The
 * helpers rely on the applet's component layout: component 0 is the map and component 1 is the
 * chooser, whose component 1 is the Choice and whose rows DE, A and VIA hold a Label at index 1.
 * calculate reads what Calculer produced from standard output, because the host prints the URL
 * given to showDocument.
 */
package dg2.navapplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import dg2.helper.GeneralMap;

import host.AppletHost;
import host.CodeBaseServer;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applet as the host stand-in starts it, against the code base server stand-in.
 */
public class NavAppletTest {

    // Rows of the chooser holding the itinerary labels.
    private static final int DE = 5, A = 6, VIA = 7;

    private static HttpServer server;
    private static URL codeBase;

    private NavApplet applet;
    private GeneralMap map;
    private Container chooser;
    private Choice list;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take a free port, so runs never clash over a fixed one.
        server = CodeBaseServer.start(0, new File("src/main/webapp"), new File("stubs/ports.txt"));
        codeBase = codeBase(server);
    }

    private static URL codeBase(HttpServer server) throws Exception {
        // Built from the port the server actually bound, not the 0 that was requested.
        return new URL("http://localhost:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private void open(Properties params) {
        open(codeBase, params);
    }

    private void open(URL base, Properties params) {
        applet = AppletHost.open(base, params);
        map = (GeneralMap) applet.getComponent(0);
        chooser = (Container) applet.getComponent(1);
        list = (Choice) chooser.getComponent(1);
    }

    @After
    public void close() {
        // The null check covers the test that never opens an applet.
        if (applet != null) {
            ((Window) applet.getParent()).dispose();
        }
    }

    private void press(int x, int y) {
        map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
    }

    private Button button(String label) {
        // Looks in every row that is a container for a Button with exactly this label; if there is
        // none it returns null, and click then throws a NullPointerException.
        for (int row = 0; row < chooser.getComponentCount(); row++) {
            Component c = chooser.getComponent(row);
            for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
                Component b = ((Container) c).getComponent(i);
                if (b instanceof Button && label.equals(((Button) b).getLabel())) {
                    return (Button) b;
                }
            }
        }
        return null;
    }

    private void click(String label) {
        Button b = button(label);
        // The ActionEvent goes straight to the Button, so its action listeners run at once without
        // a real click.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    private void choose(int index, String label) {
        // Selecting comes first because the button takes the row selected at the moment it fires;
        // for example, choose(1, "Départ") puts item 1 into the Départ label.
        list.select(index);
        click(label);
    }

    private String itinerary(int row) {
        return ((Label) ((Container) chooser.getComponent(row)).getComponent(1)).getText();
    }

    /** What the host printed while Calculer ran. */
    private String calculate() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is restored in finally so that a failing click never leaves it
        // redirected; trim at the end drops println's line break.
        System.setOut(new PrintStream(printed, true));
        try {
            click("Calculer");
        } finally {
            System.setOut(out);
        }
        return printed.toString().trim();
    }

    @Test
    public void pressingAnAreaListsItsPortsInOrder() throws Exception {
        open(new Properties());
        press(100, 200);
        assertEquals(2, list.getItemCount());
        assertEquals("Bassin de Péronnes", list.getItem(0));
        assertEquals("Quai des Pêcheurs", list.getItem(1));

        // A server that fails to send the ports leaves the list empty, without an exception.
        close();
        // A second server on its own free port, with a data file that does not exist, gives this
        // applet a separate code base; it is stopped in finally.
        HttpServer failing = CodeBaseServer.start(0, new File("src/main/webapp"), new File("absent.txt"));
        try {
            open(codeBase(failing), new Properties());
            press(100, 200);
            assertEquals(0, list.getItemCount());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void departArriveeViaTakeTheSelectedPortAndEffacerClearsThem() {
        open(new Properties());
        click("Départ");
        // Départ with nothing listed yet leaves the label empty.
        assertEquals("", itinerary(DE));

        press(50, 50);
        choose(1, "Départ");
        choose(2, "Arrivée");
        choose(0, "Via");
        assertEquals("Pont-à-Celles", itinerary(DE));
        assertEquals("Darse du Nord", itinerary(A));
        assertEquals("Quai de l'Écluse", itinerary(VIA));

        click("Effacer");
        assertEquals("", itinerary(DE));
        assertEquals("", itinerary(A));
        assertEquals("", itinerary(VIA));
    }

    @Test
    public void calculerNeedsBothEndsAndFollowsTheVn43Rule() {
        open(new Properties());
        Button calculer = button("Calculer");
        assertFalse(calculer.isEnabled());
        press(50, 50);
        choose(0, "Départ");     // vn 43
        assertFalse(calculer.isEnabled());
        choose(1, "Arrivée");    // vn 10
        assertFalse(calculer.isEnabled());
        // The map is pressed again at (300,50) so that Via comes from a different group than the
        // two ends.
        press(300, 50);
        choose(0, "Via");        // vn 28
        assertTrue(calculer.isEnabled());
    }

    @Test
    public void calculerHandsTheItineraryPageToTheBrowser() {
        open(new Properties());
        press(50, 50);
        choose(0, "Départ");
        choose(2, "Arrivée");
        // Départ fills slot 1, Arrivée slot 2 and Via slot 3 with vn, pt and nom; an unset Via
        // leaves its three values empty. Names are form-encoded as UTF-8: "Quai de l'Écluse"
        // becomes Quai+de+l%27%C3%89cluse.
        assertEquals("showDocument: " + codeBase + "iticalc.do?vn1=43&pt1=1&nom1=Quai+de+l%27%C3%89cluse"
                + "&vn2=45&pt2=1&nom2=Darse+du+Nord&vn3=&pt3=&nom3=", calculate());

        close();
        Properties params = new Properties();
        // The "cible" parameter replaces code base plus iticalc.do as the target of the same
        // query.
        params.put("cible", "http://localhost/calcul.do");
        open(params);
        press(300, 50);
        choose(0, "Départ");
        choose(1, "Arrivée");
        choose(2, "Via");
        assertEquals("showDocument: http://localhost/calcul.do?vn1=28&pt1=1&nom1=Port+de+Li%C3%A8ge"
                + "&vn2=28&pt2=2&nom2=Quai+Saint-L%C3%A9onard&vn3=12&pt3=1&nom3=%C3%89cluse+d%27Ampsin", calculate());
    }

    @Test
    public void getPortsRefusesAStreamHoldingAnotherClass() throws Exception {
        Vector other = new Vector();
        other.addElement(new Date());
        // The file is named like the server path, so a file: code base at the temporary folder
        // serves this Vector of a Date in place of ports.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(folder.newFile("groupeport.do")));
        out.writeObject(other);
        out.close();

        NavArea area = new NavArea();
        Properties prop = new Properties();
        prop.put("href", "#9");
        prop.put("coords", "0,0,10,10");
        area.init(folder.getRoot().toURI().toURL(), prop);
        // getPorts answers null when the stream holds a Vector of something other than ports.
        assertNull(area.getPorts());
    }
}
