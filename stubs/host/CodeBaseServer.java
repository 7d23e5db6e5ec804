/*
 * Stand-in for the web application's server at the applet's code base, on loopback: it serves the
 * files of the web folder and groupeport.do?num=N, the ports of group N read from a data file
 * (a line a port: group,vn,posTransv,cumuld,cumulf,nom) and written as a serialized Vector of Port.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import dg2.nav.helper.Port;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;

public class CodeBaseServer {

    /**
     * Arguments: port (8080), web folder (src/main/webapp), data file (stubs/ports.txt).
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "src/main/webapp"),
                new File(args.length > 2 ? args[2] : "stubs/ports.txt"));
        System.out.println("Code base : http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * Port 0 takes a free port; the server's address gives the one taken.
     */
    public static HttpServer start(int port, final File root, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                File file = new File(root, path);
                byte[] body;
                if (path.equals("/groupeport.do")) {
                    String query = ex.getRequestURI().getQuery();
                    body = ports(data, query != null && query.startsWith("num=") ? query.substring(4) : "");
                } else if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * The ports of the group in file order; an unknown group gives an empty Vector.
     */
    private static byte[] ports(File data, String group) throws IOException {
        Vector ports = new Vector();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(data), "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] f = line.split(",", 6);
            if (f.length == 6 && f[0].equals(group)) {
                Port p = new Port();
                p.setVn(Integer.parseInt(f[1]));
                p.setPosTransv(Integer.parseInt(f[2]));
                p.setCumuld(Integer.parseInt(f[3]));
                p.setCumulf(Integer.parseInt(f[4]));
                p.setNom(f[5]);
                ports.addElement(p);
            }
        }
        in.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(ports);
        out.close();
        return bytes.toByteArray();
    }

}
