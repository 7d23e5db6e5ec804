/*
 * Stand-in for the outside library's image map area (be.ciger.http.Area), which no registry
 * serves: only the members that dg2.helper.GeneralMap and dg2.navapplet.NavArea call.
 */
package be.ciger.http;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One area of an HTML image map: rect (also without a shape), circle or poly.
 */
public class Area {

    private static final Pattern AREA_TAG = Pattern.compile("<area\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    protected URL baseURL;
    protected String href;
    private String alt;

    // Rect and poly are kept as a polygon, a circle as its centre and radius.
    private Polygon polygon;
    private int cx, cy, radius;

    /**
     * Reads the map at mapName under baseURL and makes an instance of mapClass for each area tag,
     * in document order. Every failure comes out as an IOException.
     */
    public static Vector parseMap(URL baseURL, String mapName, String mapClass) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new URL(baseURL, mapName).openStream(), "UTF-8"));
        StringBuffer html = new StringBuffer();
        String line;
        while ((line = in.readLine()) != null) {
            html.append(line).append('\n');
        }
        in.close();

        Vector areas = new Vector();
        Matcher tag = AREA_TAG.matcher(html);
        while (tag.find()) {
            Properties prop = new Properties();
            Matcher attr = ATTRIBUTE.matcher(tag.group(1));
            while (attr.find()) {
                String value = attr.group(2) != null ? attr.group(2) : attr.group(3) != null ? attr.group(3) : attr.group(4);
                prop.put(attr.group(1).toLowerCase(), value);
            }
            try {
                Area area = (Area) Class.forName(mapClass).newInstance();
                area.init(baseURL, prop);
                areas.addElement(area);
            } catch (Exception e) {
                throw new IOException("zone illisible dans " + mapName + " : " + e);
            }
        }
        return areas;
    }

    /**
     * First area of the list holding the point, or null; a null list holds nothing.
     */
    public static Area getArea(Vector areas, int x, int y) {
        if (areas == null) {
            return null;
        }
        Enumeration e = areas.elements();
        while (e.hasMoreElements()) {
            Area a = (Area) e.nextElement();
            if (a.contains(x, y)) {
                return a;
            }
        }
        return null;
    }

    public void init(URL baseURL, Properties prop) {
        this.baseURL = baseURL;
        href = prop.getProperty("href");
        alt = prop.getProperty("alt");

        StringTokenizer st = new StringTokenizer(prop.getProperty("coords", ""), ", \t\r\n");
        int[] c = new int[st.countTokens()];
        for (int i = 0; i < c.length; i++) {
            c[i] = Integer.parseInt(st.nextToken());
        }
        String shape = prop.getProperty("shape", "rect").toLowerCase();
        if (shape.startsWith("circ")) {
            cx = c[0];
            cy = c[1];
            radius = c[2];
        } else if (shape.startsWith("poly")) {
            polygon = new Polygon();
            for (int i = 0; i + 1 < c.length; i += 2) {
                polygon.addPoint(c[i], c[i + 1]);
            }
        } else {
            polygon = new Polygon(new int[] {c[0], c[2], c[2], c[0]}, new int[] {c[1], c[1], c[3], c[3]}, 4);
        }
    }

    public String getAlt() {
        return alt;
    }

    public Rectangle getBounds() {
        if (polygon != null) {
            return polygon.getBounds();
        }
        return new Rectangle(cx - radius, cy - radius, 2 * radius, 2 * radius);
    }

    private boolean contains(int x, int y) {
        if (polygon != null) {
            return polygon.contains(x, y);
        }
        return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius;
    }

}
