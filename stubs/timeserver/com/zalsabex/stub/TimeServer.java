package com.zalsabex.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the game's server, on this machine only. It answers every request with an empty
 * 200 whose standard Date header carries its own clock, which RestClient reads as the server time.
 * Run: TimeServer [port] (8080 by default).
 */
public class TimeServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("time server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
