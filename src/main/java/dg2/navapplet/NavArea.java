/*
 * Map region that loads its list of ports from the server on the first request and keeps it
 * afterwards. getPorts requests groupeport.do relative to the base URL, with sect as the num
 * parameter, and deserializes a Vector. Only the classes that a vector of ports needs are accepted
 * during deserialization.
 */
package dg2.navapplet;

import be.ciger.http.Area;

import dg2.nav.helper.Port;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

public class NavArea extends Area {

 private String sect;
 private Vector ports;

 public void init(URL baseURL, Properties prop) {
  super.init(baseURL, prop);
  // sect is href without its first character, so an href of "#7" gives "7".
  sect = href.substring(1);
 }

 public Vector getPorts() {
   // A failed load leaves ports null, so the next call tries again.
   if (ports == null) {
     InputStream is = null;
     try {
       is = new URL(baseURL, "groupeport.do?num=" + sect).openStream();
       ObjectInputStream in = new ObjectInputStream(is) {
         // Any class other than Vector, Object[], Port or String is rejected with an
         // InvalidClassException, which is an IOException and is caught below.
         protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
           String name = desc.getName();
           if (!name.equals(Vector.class.getName())
                   && !name.equals(Object[].class.getName())
                   && !name.equals(Port.class.getName())
                   && !name.equals(String.class.getName())) {
             throw new InvalidClassException(name, "classe non attendue");
           }
           return super.resolveClass(desc);
         }
       };
       ports = (Vector) in.readObject();
       in.close();
     }
     catch (MalformedURLException mue) {
       mue.printStackTrace();
     }
     catch (ClassNotFoundException cnf) {
       cnf.printStackTrace();
     }
     catch (IOException ioe) {
       ioe.printStackTrace();
     }
     finally {
       // Also closes the connection when reading failed.
       if (is != null) {
         try { is.close(); } catch (IOException ioe) { }
       }
     }
   }
   return ports;
 }

}
