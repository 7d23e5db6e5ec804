/*
 * Stand-in for the browser that hosts the applet: a Frame holding a NavApplet at the size an
 * applet tag would give it, the code base and name=value parameters, init() and start(), stop()
 * and destroy() when the window closes; showDocument prints the URL on standard output.
 */
package host;

import dg2.navapplet.NavApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class AppletHost implements AppletStub, AppletContext {

    // Room for the map, its help lines below it and the chooser beside it.
    private static final int WIDTH = 720;
    private static final int HEIGHT = 380;

    private URL codeBase;
    private Properties params;

    /**
     * Arguments: the code base URL, then name=value parameters such as cible=URL.
     */
    public static void main(String[] args) throws Exception {
        Properties params = new Properties();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        open(new URL(args[0]), params);
    }

    /**
     * Shows a new, started NavApplet in its own window.
     */
    public static NavApplet open(URL codeBase, Properties params) {
        final NavApplet applet = new NavApplet();
        AppletHost host = new AppletHost();
        host.codeBase = codeBase;
        host.params = params;
        applet.setStub(host);

        final Frame frame = new Frame("NavApplet");
        frame.add(applet);
        frame.addNotify();
        Insets in = frame.getInsets();
        frame.setSize(WIDTH + in.left + in.right, HEIGHT + in.top + in.bottom);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                frame.dispose();
            }
        });
        applet.init();
        frame.setVisible(true);
        applet.start();
        return applet;
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return params.getProperty(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {}

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return new Vector().elements();
    }

    public void showDocument(URL url) {
        System.out.println("showDocument: " + url);
    }

    public void showDocument(URL url, String target) {
        showDocument(url);
    }

    public void showStatus(String status) {}

    public void setStream(String key, InputStream stream) {}

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return null;
    }

}
