/*
 * Plain JUnit with no Robolectric: checks getResponse against a local JDK HttpServer, and digest
 * against a known MD5 value and an unknown algorithm.
 */
package com.attribute.katujuden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class RulesTest {

    @Test
    public void getResponseReadsTheBodyAndFailsWithoutAnAddress() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress, so runs do not
        // collide.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"kalbe\":[]}".getBytes(StandardCharsets.UTF_8);
            // The fixed length header sends exactly the body's bytes. close then ends the
            // exchange, so the client's read loop reaches end of stream.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertEquals("{\"kalbe\":[]}",
                    ApiClient.getResponse("http://127.0.0.1:" + server.getAddress().getPort() + "/movies"));
        } finally {
            // stop(0) shuts the server down at once, even when the assertion above fails.
            server.stop(0);
        }
        // what the screens request while the hidden parts stay empty
        assertThrows(IOException.class, () -> ApiClient.getResponse("robolectric1.071"));
    }

    @Test
    public void digestIsUpperCaseHexOrNullForAnUnknownAlgorithm() {
        // This is the MD5 digest of "abc", in the upper case that %02X writes.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", HashUtil.digest("abc", "MD5"));
        assertNull(HashUtil.digest("abc", "NO-SUCH-DIGEST"));
    }
}
