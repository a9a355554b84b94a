/*
 * Stand-in for ksoap2's AndroidHttpTransport (ksoap2 is not served by any registry here): posts
 * the envelope over HTTP with the SOAPAction header and hands the reply to the envelope.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Posts the envelope's XML with a quoted SOAPAction and lets the envelope parse 200 and 500
 * replies; unlike ksoap2, it keeps no requestDump or responseDump when debug is set.
 */
public class AndroidHttpTransport {
    private final String url;
    /** Set by the app; nothing here reads it. */
    public boolean debug;

    public AndroidHttpTransport(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        byte[] response;
        try (InputStream body = in) {
            response = body.readAllBytes();
        }
        if (status != 200 && status != 500) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        envelope.parse(new ByteArrayInputStream(response));
    }
}
