/*
 * Streams a multipart/form-data request straight into an HttpURLConnection as parts are added. The
 * constructor applies the headers and opens the output stream, which fixes the request headers.
 * After that, addFile and addBytes each write one part, and finish must be called once at the end
 * to write the closing delimiter and read the status. Part headers go through the PrintWriter
 * while content bytes go straight to the same stream, so the writer is flushed before each raw
 * write to keep the bytes in order.
 */
package com.ralvetec.client.http;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

@NBSInstrumented
public class MultipartForm {
    private final String boundary;
    private HttpURLConnection connection;
    private String charset;
    private PrintWriter writer;

    private OutputStream outputStream;

    public MultipartForm(String requestURL,
                         String charset, Map<String, String> headers) throws IOException {
        this.charset = charset;

        // The boundary is === plus the current time in milliseconds, for example ===1234===.
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestURL);
        connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);

        if (headers != null) {
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));

            }

        }

        // This is set after the caller's headers, so it replaces any Content-Type the caller gave.
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);

        // With doOutput set, opening the output stream makes HttpURLConnection send a POST and
        // connect. No request header can be changed after this point.
        outputStream = connection.getOutputStream();
        // Autoflush acts only on println, printf and format, not on append, so each part flushes
        // explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream,
                charset), true);


    }

    public final void addFile(String fieldName, File uploadFile)
            throws IOException {
        String filename = uploadFile.getName();

        writer.append("--" + boundary).append("\r\n");
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + filename + "\"")
                .append("\r\n");

        // The type is guessed from the file name's extension, and application/octet-stream is used
        // when no guess is found.
        String contentType = URLConnection.guessContentTypeFromName(filename);
        writer.append(
                "Content-Type: "
                        + (contentType != null ? contentType : "application/octet-stream"))
                .append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        writer.flush();

        FileInputStream inputStream = new FileInputStream(
                uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);

            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }

        // This CRLF ends the part's content before the next boundary line.
        writer.append("\r\n");
        writer.flush();

    }

    public final void addBytes(String fieldName, byte[] bytes)
            throws IOException {

        writer.append("--" + boundary).append("\r\n");
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\";").append("\r\n");

        // The type is guessed from the field name, so only a field name with a known extension
        // gets a specific type. The part has no filename attribute.
        String contentType = URLConnection.guessContentTypeFromName(fieldName);
        writer.append(
                "Content-Type: "
                        + (contentType != null ? contentType : "application/octet-stream"))
                .append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        writer.flush();

        outputStream.write(bytes, 0, bytes.length);
        outputStream.flush();

        writer.append("\r\n");
        writer.flush();

    }

    /**
     * Writes the closing delimiter and closes the writer and stream, then reads the status.
     * Returns true only for 200, and always disconnects. Any exception yields false.
     */
    public final boolean finish() throws IOException {

        boolean result = false;

        try {
            writer.flush();

            writer.append("--" + boundary + "--").append("\r\n");
            // Closing the writer also closes the connection's output stream, which ends the body
            // before getResponseCode waits for the reply.
            writer.close();

            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                result = true;

            }
        } catch (Exception e) {
            result = false;
        } finally {
            connection.disconnect();
        }
        return result;

    }


}
