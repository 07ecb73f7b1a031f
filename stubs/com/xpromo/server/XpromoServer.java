// Stand-in for the cross-promotion server (not to be had here): a loopback HTTP server that serves the
// promotion list and its icons from a class-path folder. Tests and the start run it and point
// XpromoHelper.xpromoUrl at it.
package com.xpromo.server;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class XpromoServer {

    private final HttpServer server;

    /**
     * Serves the files under the class-path folder on a free loopback port.
     */
    public XpromoServer(final String folder) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = XpromoServer.class.getResourceAsStream(folder + exchange.getRequestURI().getPath())) {
                byte[] body = in == null ? new byte[0] : in.readAllBytes();
                exchange.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /**
     * The address of a file that this server serves.
     */
    public String url(String file) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
    }

    public void stop() {
        server.stop(0);
    }
}
