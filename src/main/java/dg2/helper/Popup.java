package dg2.helper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Classe qui fournit une info-bulle
 */

public class Popup {

    private Font textFont;
    private Rectangle previousRect      = null;         // Dernier rectangle occupé par la zone de texte

    private Component parent            = null;         // Le composant sur lequel est le texte, nécessaire pour
                                                        // le rapraichissement de la portion occupée par le popup
                                                        // une fois que celui-ci disparaît.

    public  Popup(Component parent) {
        // Draws the bubble straight onto the parent's Graphics and erases it by repainting the
        // parent inside the last rectangle.
        this.parent = parent;
        textFont = new Font("Helvetica", Font.PLAIN, 12);
    }

    /**
     * Affiche une info-bulle
     */
    public void display(Graphics g, String msg, int x, int y) {
        // Runs before every draw and also for a null message, so only one bubble is ever on
        // screen.
        if (previousRect != null) {
            // Réaffiche le composant pour faire disparaître l'info bulle courante
            g.clipRect(previousRect.x, previousRect.y, previousRect.width, previousRect.height);
            parent.paint(g);
            previousRect = null;
            // Réinstaure la zone de clipping maximum (toute la surface du composant)
            g.setClip(0, 0, parent.getSize().width, parent.getSize().height);
        }
        if (msg != null) {
            // Affichage de la nouvelle info bulle
            g.setFont(textFont);
            FontMetrics fm = g.getFontMetrics();

            // Les 2 int qui suivent définissent la taille de la zone de texte
            int width = fm.stringWidth(msg) + 6;
            // Three pixels of padding on each side, e.g. text 80 wide gives a box 86 wide.
            int height = fm.getHeight() + 6;

            // Flips the bubble left of the pointer at the right edge, and above it when there is
            // room: y=50, height 20 gives y=30.
            if ((x + width) > parent.getSize().width)
                x -= width;
            if (y > height)
                y -= height;

            previousRect = new Rectangle(x, y, width, height);

            g.setColor(Color.yellow);       // Couleur du fond de la fenêtre du popup
            // The fill leaves a one-pixel margin inside the stored rectangle.
            g.fillRect(x + 1, y + 1, width - 2, height - 2);

            g.setColor(Color.black);        // Couleur du texte du popup
            g.drawString(msg, x + 3, y + fm.getHeight());
        }
    }

}
