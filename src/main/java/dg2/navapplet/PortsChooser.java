/*
 * Side panel that lists the ports of the area chosen on the map and lets the user pick a
 * departure, an arrival and an optional via port, then opens the route calculation page in the
 * browser. propertyChange refills the list when the map reports a new area. actionPerformed maps
 * each button's label to one of the three port slots, to clearing them, or to calculating. Chosen
 * ports are kept across area changes, and adjustButtons sets whether calculation is allowed after
 * each change.
 */
package dg2.navapplet;

import dg2.nav.helper.Port;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

class PortsChooser extends Panel implements PropertyChangeListener, ActionListener {

    private final int WIDTH = 250;
    private final int HEIGHT = 242;
    /**
     * Button labels double as action commands: actionPerformed compares getActionCommand with
     * these strings, so changing a label changes the dispatch.
     */
    private final String depTxt = "Départ";
    private final String arrTxt = "Arrivée";
    private final String viaTxt = "Via";
    private final String calcTxt = "Calculer";
    private final String delTxt = "Effacer";

    private Applet applet;

    private Button calcBtn;
    private Choice listePorts;
    private Label depart, arrivee, via;
    private Vector ports;



    private Port portDepart = null;
    private Port portArrivee = null;
    private Port portVia = null;

    private String cible;

    public  PortsChooser(Applet applet) {
        super();

        this.applet = applet;
        // The cible applet parameter, when given, replaces the default iticalc.do under the code
        // base.
        cible = applet.getParameter("cible");
        if (cible == null) {
            cible = applet.getCodeBase() + "iticalc.do";
        }

        this.setBackground(Color.white);
        // Each direct child added below takes the next row, in the order added.
        this.setLayout(new GridLayout(9, 1));     // 8 composants + 1 vide de diviseur

        this.add(new Label("Liste des communes et quais avoisinants"));
        listePorts = new Choice();
        this.add(listePorts);

        Panel p1 = new Panel();
        Button b = new Button(depTxt);
        b.addActionListener(this);
        p1.add(b);
        b = new Button(arrTxt);
        b.addActionListener(this);
        p1.add(b);
        this.add(p1);

        b = new Button(viaTxt);
        b.addActionListener(this);
        p1.add(b);
        this.add(p1);

        this.add(new Label());

        Label titreIti = new Label("Itinéraire", Label.CENTER);
        titreIti.setFont(new Font("Helvetica", Font.BOLD, 12));
        this.add(titreIti);

        Panel p2 = new Panel(new BorderLayout());
        p2.add(new Label("De : "), BorderLayout.WEST);
        depart = new Label();
        p2.add(depart, BorderLayout.CENTER);
        this.add(p2);

        Panel p3 = new Panel(new BorderLayout());
        p3.add(new Label("A : "), BorderLayout.WEST);
        arrivee = new Label();
        p3.add(arrivee, BorderLayout.CENTER);
        this.add(p3);

        Panel p4 = new Panel(new BorderLayout());
        p4.add(new Label("Via : "), BorderLayout.WEST);
        via = new Label();
        p4.add(via, BorderLayout.CENTER);
        this.add(p4);

        calcBtn = new Button(calcTxt);
        calcBtn.addActionListener(this);
        Panel p5 = new Panel();
        p5.add(calcBtn);
        b = new Button(delTxt);
        b.addActionListener(this);
        p5.add(b);

        this.add(p5);

        adjustButtons();
    }

    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, HEIGHT);
    }

    public Dimension getMinimumSize() {
        return new Dimension(WIDTH, HEIGHT);
    }

  /**
   * An 8-pixel left inset separates the panel's content from the map beside it.
   */
  public Insets getInsets() {
    return new Insets(0, 8, 0, 0);
  }

  /**
   * Only events named "Area" are handled, and their new value must be a NavArea for the cast to
   * succeed.
   */
  public void propertyChange(PropertyChangeEvent e) {
    if ("Area".equals(e.getPropertyName())) {
        // Affichage des ports dans la liste
        NavArea area = (NavArea) e.getNewValue();
        // Choice entries are added in ports order, so a selected index is also an index into
        // ports; chosen ports survive a change of area. A failed read (null) leaves the list empty.
        ports = area.getPorts();
        // The list is emptied before refilling so that entries of the previous area do not remain.
        listePorts.removeAll();
        for (int i = 0; ports != null && i < ports.size(); i++) {
          listePorts.addItem(((Port) ports.elementAt(i)).getNom());
        }
        return;
    }
  }

    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        if (depTxt.equals(action)) {
            // getSelectedIndex is -1 when the list is empty, so no port is chosen in that case.
            int idx = listePorts.getSelectedIndex();
            if (idx >= 0) {
                portDepart = (Port) ports.elementAt(idx);
                depart.setText(portDepart.getNom());
                adjustButtons();
            }
        } else if (arrTxt.equals(action)) {
            int idx = listePorts.getSelectedIndex();
            if (idx >= 0) {
                portArrivee = (Port) ports.elementAt(idx);
                arrivee.setText(portArrivee.getNom());
                adjustButtons();
            }
        } else if (viaTxt.equals(action)) {
            int idx = listePorts.getSelectedIndex();
            if (idx >= 0) {
                portVia = (Port) ports.elementAt(idx);
                via.setText(portVia.getNom());
                adjustButtons();
            }
        } else if (delTxt.equals(action)) {
            // Clearing all three slots disables the calculate button through adjustButtons.
            portDepart = null;
            portArrivee = null;
            portVia = null;
            depart.setText("");
            arrivee.setText("");
            via.setText("");
            adjustButtons();
        } else if (calcTxt.equals(action)){

            // The wait cursor is shown only while the URL is built and handed to showDocument.
            applet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
    // portDepart and portArrivee are non-null here because the button is enabled only when both
    // are set. Names are URL-encoded, and without a via port vn3, pt3 and nom3 are sent empty.
    // Example: a departure with vn 5, pt 1 and name "A B" gives ?vn1=5&pt1=1&nom1=A+B.
    URL u = new URL(cible +
            "?vn1=" + portDepart.getVn() +
            "&pt1=" + portDepart.getPosTransv() +
            "&nom1=" + URLEncoder.encode(portDepart.getNom()) +
            "&vn2=" + portArrivee.getVn() +
            "&pt2=" + portArrivee.getPosTransv() +
            "&nom2=" + URLEncoder.encode(portArrivee.getNom()) +
            (portVia == null ?      "&vn3=&pt3=&nom3=" :
            "&vn3=" + portVia.getVn() +
            "&pt3=" + portVia.getPosTransv() +
            "&nom3=" + URLEncoder.encode(portVia.getNom())));
           // showDocument asks the browser to open the page; a malformed URL is only printed.
           applet.getAppletContext().showDocument(u);
            } catch (MalformedURLException mue) {
                mue.printStackTrace();
            }
            applet.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Calculation is enabled when departure and arrival are both set, except in one case: either
     * end has vn 43, the two ends differ in vn, and none of departure, arrival or via has vn 45 or
     * 28. For example, departure vn 43 and arrival vn 10 with no via disables it, and adding a via
     * with vn 45 enables it again.
     */
    private void adjustButtons() {
        boolean calcEnabled = false;
        if ((portDepart != null) && (portArrivee != null)) {
            calcEnabled = true;
            if ((portDepart.getVn() == 43) || (portArrivee.getVn() == 43)) {

                if ((portDepart.getVn() != 45)
                        && (portDepart.getVn() != 28)
                        && (portArrivee.getVn() != 45)
                        && (portArrivee.getVn() != 28)
                        && (portDepart.getVn() != portArrivee.getVn())
                        && ((portVia == null)
                                || ((portVia.getVn() != 45) && (portVia.getVn() != 28)))) {
                    calcEnabled = false;
                }
            }
        }
        // Called once at construction and after every change of the three slots, so the button
        // starts disabled.
        calcBtn.setEnabled(calcEnabled);
    }

}
