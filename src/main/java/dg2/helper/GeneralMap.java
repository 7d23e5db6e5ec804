/*
 * Shows a clickable image map: the image is drawn inside a one-pixel black border with help text
 * below, and the clickable regions come from Area.parseMap. A mouse press inside a region makes it
 * the current area, outlines it and sends a property change named "Area" to every registered
 * listener. Mouse movement shows the hovered region's alt text through a Popup. paint, the mouse
 * handlers and drawShape share the current and previous areas, which drawShape uses to XOR-erase
 * the old outline before drawing the new one.
 */
package dg2.helper;

import be.ciger.http.Area;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class GeneralMap extends Component {

    private Image map;
    private int width, height;

    private Vector myListeners;

    private Vector areas;

    private Area currentArea;
    /**
     * Area whose outline is currently drawn in XOR mode; drawShape draws it once more to erase it.
     */
    private Area previousArea;
    private Popup popup;

    public  GeneralMap(URL baseURL, String imgName, String mapName, String mapClass, int width, int height) {
        super();
        this.width = width;
        this.height = height;
        // Enabling these masks makes AWT deliver presses and moves to processMouseEvent and
        // processMouseMotionEvent even when no mouse listener is registered.
        this.enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        this.myListeners = new Vector();
        currentArea = null;
        previousArea = null;

        // On a malformed URL or a read failure the stack trace is printed and map or areas stays
        // null.
        try {
            map = this.getToolkit().getImage(new URL(baseURL, imgName));
            areas = Area.parseMap(baseURL, mapName, mapClass);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        popup = new Popup(this);
    }

    /**
     * The 2 extra pixels leave room for the one-pixel border on each side, so 400 by 240 gives 402
     * by 242.
     */
    public Dimension preferredSize() {
        return new Dimension(width + 2, height + 2);
    }

    public Dimension minimumSize() {
        return new Dimension(width + 2, height + 2);
    }

    public void paint(Graphics g) {
        int imgHeight = map.getHeight(this);
        g.setColor(Color.black);
        g.drawRect(0, 0, width + 1, imgHeight + 1);
        g.drawImage(map, 1, 1, this);
        // After a repaint the old outline is gone, so drawing previousArea again in XOR mode would
        // make it reappear instead of erasing it.
        previousArea = null;    // Sinon, on conserve la référence à l'ancien élément qui existait
                                // dans l'ancien Graphics

        g.drawString("Choisissez une région pour obtenir la liste des groupes de stations.", 4, imgHeight + 30);
        g.drawString("Après avoir sélectionné un ou plusieurs groupes, vous pouvez obtenir", 4, imgHeight + 50);
        // The three items that follow are indented to x 24 and keep the 20-pixel spacing of the
        // lines above.
        g.drawString("des graphiques interactifs sur l'ECRAN (zoom et pointage de valeurs)", 24, imgHeight + 70);
        g.drawString("des GRAPHIQUEs à imprimer", 24, imgHeight + 90);
        g.drawString("le TABLEAU des valeurs", 24, imgHeight + 110);
        drawShape(g);
        super.paint(g);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Duplicates are ignored; a new listener triggers notifyChange, which resends the current
        // area to every registered listener, not only the new one, and sends nothing while no area
        // is selected.
        if (!myListeners.contains(l)) {
            myListeners.addElement(l);
            notifyChange();
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (myListeners.contains(l)) {
            myListeners.removeElement(l);
        }
    }

    protected void notifyChange() {
        if (currentArea == null) {

                            return;
        }
        Enumeration enumeration = myListeners.elements();
        // Listeners are called directly rather than through PropertyChangeSupport, so pressing the
        // same area again still notifies them; the old value is always null.
        PropertyChangeEvent e = new PropertyChangeEvent(this, "Area", null, currentArea);
        while (enumeration.hasMoreElements()) {
            ((PropertyChangeListener) enumeration.nextElement()).propertyChange(e);
        }
    }

    /**
     * Traitement des clics sur la carte ...
     *
     * @param e Evènement souris.
     */
    public void processMouseEvent(MouseEvent e) {
        // Only presses count; a press outside every area leaves the current selection and its
        // outline unchanged.
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            Area a = Area.getArea(areas, e.getX(), e.getY());
            if (a != null) {
                currentArea = a;
                notifyChange();

                // getGraphics returns null while the component is not displayable; the temporary
                // context is disposed once the outline is drawn.
                Graphics g = getGraphics();
                if (g != null) {
                    drawShape(g);
                    g.dispose();
                    g = null;
                }
            }
        }
        super.processMouseEvent(e);
    }

    /* Affiche l'info-bulle de la zone survolée par la souris
     */
    public void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
            int x = e.getX();
            int y = e.getY();
            Graphics g = getGraphics();
            Area a = Area.getArea(areas, x, y);
            // Outside any area a null message is passed, so the popup only erases the previous
            // tip.
            popup.display(g, a == null ? null : a.getAlt(), x, y);
            g.dispose();
            g = null;
        }
        super.processMouseMotionEvent(e);
    }

    private void drawShape(Graphics g) {
        if (currentArea == null) {
                        return;
        }

        // In XOR mode, drawing the same rectangle twice restores the pixels, so the first draw
        // erases the old outline and the second adds the new one. Pressing the same area again
        // erases it and redraws it, leaving it visible.
        g.setXORMode(Color.lightGray);
        if (previousArea != null) {
            Rectangle r = previousArea.getBounds();
            g.drawRoundRect(r.x, r.y, r.width, r.height, 0, 0);
        }
        Rectangle r = currentArea.getBounds();
        // Arc sizes of 0 make this a plain rectangle.
        g.drawRoundRect(r.x, r.y, r.width, r.height, 0, 0);
        // Restoring paint mode keeps later drawing on this context from being XORed.
        g.setPaintMode();
        previousArea = currentArea;
    }

}
