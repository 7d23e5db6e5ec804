/*
 * Tests GeneralMap against the web folder's map image and area page, read from the local file tree
 * as code base, by sending it synthetic mouse events. Results are seen two ways: "Area" property
 * change events collected by a Recorder, and pixels drawn into an off-screen image. JUnit builds a
 * new instance for each test, so every test starts with an unpainted image and a map with no
 * listeners.
 */
package dg2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dg2.navapplet.NavArea;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import org.junit.Test;

public class GeneralMapTest {

    private final URL codeBase;
    /**
     * The map is 400x240; the hover test sizes the component to 402x242, the same as this image,
     * so paint fills it.
     */
    private final BufferedImage screen = new BufferedImage(402, 242, BufferedImage.TYPE_INT_RGB);
    private final GeneralMap map;

    public GeneralMapTest() throws Exception {
        codeBase = new File("src/main/webapp/").toURI().toURL();
        // Overriding getGraphics sends drawing done outside paint, such as the hover bubble, into
        // the same image the assertions read.
        map = new GeneralMap(codeBase, "vn/images/vn.gif", "nav/mapport.html", "dg2.navapplet.NavArea", 400, 240) {
            // Draws where the test reads the pixels.
            public Graphics getGraphics() {
                return screen.getGraphics();
            }
        };
    }

    /**
     * Keeps only events named "Area", in arrival order; other property changes are ignored.
     */
    static class Recorder implements PropertyChangeListener {
        Vector areas = new Vector();

        public void propertyChange(PropertyChangeEvent e) {
            if ("Area".equals(e.getPropertyName())) {
                areas.addElement(e.getNewValue());
            }
        }
    }

    private void press(int x, int y) {
        // A press with click count 1 and no modifiers; dispatchEvent handles it on the calling
        // thread, so the assertions on the next lines already see its effect.
        map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
    }

    @Test
    public void pressInsideAnAreaReportsItAndALaterListenerGetsItAtOnce() {
        Recorder first = new Recorder();
        map.addPropertyChangeListener(first);
        press(150, 60);
        assertEquals(1, first.areas.size());
        NavArea area = (NavArea) first.areas.elementAt(0);
        assertEquals("Bassin de l'Escaut", area.getAlt());

        // A listener added after the press is handed the current area straight away, with no new
        // press.
        Recorder later = new Recorder();
        map.addPropertyChangeListener(later);
        assertEquals(1, later.areas.size());
        assertEquals(area, later.areas.elementAt(0));
    }

    @Test
    public void pressOutsideEveryAreaReportsNothing() {
        Recorder listener = new Recorder();
        map.addPropertyChangeListener(listener);
        // Inside the bounds of the triangle of "Canal du Centre", outside the triangle itself.
        press(10, 230);
        assertTrue(listener.areas.isEmpty());
    }

    @Test
    public void hoverShowsTheAltTextLeftOfAndAboveThePointerAtTheRightEdgeAndOffEveryAreaErasesIt() throws Exception {
        // The map's image, as the toolkit hands it to GeneralMap, must be loaded to erase the bubble.
        MediaTracker tracker = new MediaTracker(map);
        // Waiting on a tracker for the image at the same URL means the copy GeneralMap holds is
        // also loaded when paint runs.
        tracker.addImage(Toolkit.getDefaultToolkit().getImage(new URL(codeBase, "vn/images/vn.gif")), 0);
        tracker.waitForAll();
        // The size must be set before paint, or paint has no area to draw into.
        map.setSize(402, 242);
        map.paint(screen.getGraphics());

        // "Vallée de la Meuse" does not fit right of x=390: the bubble's inner bottom-right corner.
        map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_MOVED, 0, 0, 390, 100, 0, false));
        // The pointer is at (390,100), so (388,98) lies two pixels left of and above it, inside
        // the bubble.
        assertEquals(Color.yellow.getRGB(), screen.getRGB(388, 98));
        map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_MOVED, 0, 0, 10, 230, 0, false));
        // The same point at (10,230) is off every area (see the press test), so the bubble is
        // erased and the pixel shows white again.
        assertEquals(Color.white.getRGB(), screen.getRGB(388, 98));
    }
}
