/*
 * Applet entry point that places the image map in the center and the ports chooser to the east.
 * The chooser is registered as the map's listener, so each selected region refills the chooser's
 * list.
 */
package dg2.navapplet;

import dg2.helper.GeneralMap;

import java.applet.Applet;
import java.awt.BorderLayout;

public class NavApplet extends Applet {

    public  NavApplet() {}

    public void init() {
        GeneralMap generalMap = new GeneralMap(getCodeBase(), "vn/images/vn.gif", "nav/mapport.html", "dg2.navapplet.NavArea", 400, 240);
        PortsChooser portsChooser = new PortsChooser(this);
        // Registering calls notifyChange, which sends nothing yet because no area is selected.
        generalMap.addPropertyChangeListener(portsChooser);
        this.setLayout(new BorderLayout());
        this.add(generalMap, BorderLayout.CENTER);
        this.add(portsChooser, BorderLayout.EAST);
    }

    public void start() {}

    public void stop() {}

    public void destroy() {}

    public String getAppletInfo() {
        return "La carte interactive des itinéraires, Exemplis (c) 1999";
    }

    public String[][] getParameterInfo() {
        return null;
    }
}
