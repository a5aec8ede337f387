// Stand-in for the More Apps catalog server (out of reach here): serves the catalog file it is given over HTTPS on this machine.
package com.dalnotec.funlabapp.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers GET /catalog/moreapps.json with the catalog file, on 127.0.0.1 at catalog.port (443),
 * with the key in the keystore that the build makes for apps-catalog.example (catalog.keystore).
 * The JVM's hosts file names apps-catalog.example as 127.0.0.1 and its trust store trusts that key.
 */
public final class CatalogServer {
  private final HttpsServer server;

  private CatalogServer(HttpsServer server) { this.server = server; }

  public static CatalogServer start(Path catalog) throws Exception {
    KeyStore keys = KeyStore.getInstance("PKCS12");
    char[] password = System.getProperty("catalog.keystore.password", "changeit").toCharArray();
    try (InputStream in = new FileInputStream(System.getProperty("catalog.keystore"))) { keys.load(in, password); }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, password);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(keyManagers.getKeyManagers(), null, null);

    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("catalog.port", 443)), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/catalog/moreapps.json", exchange -> {
      byte[] body = Files.readAllBytes(catalog);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    });
    server.start();
    return new CatalogServer(server);
  }

  public void stop() { server.stop(0); }
}
