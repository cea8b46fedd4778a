/*
 * Persists a CrashReport as one JSON string in an app-private file and reads it back. save
 * converts the report with CrashReportJson.toJson and writes the text. load opens the file and
 * hands a reader to parseReport, which rebuilds the report with CrashReportJson.fromJson. Both
 * directions encode with charsetName.
 */
package com.ralvetec.client.crash;

import android.content.Context;

import com.ralvetec.client.utils.IoUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;

import org.json.JSONObject;

@NBSInstrumented
final class CrashReportStore {

    private final Context context;
    /**
     * Used by both save and load. If it changes between a save and a later load, the file is
     * decoded with a different charset than it was written in.
     */
    public static String charsetName = "UTF-8";

    CrashReportStore(Context context) {
        this.context = context;
    }

    public final CrashReport load(String fileName)
            throws IOException {
        final FileInputStream in = context.openFileInput(fileName);
        if (in == null) {
            throw new IllegalArgumentException("Invalid crash report fileName : "
                    + fileName);
        }
        try {
            final BufferedInputStream is = new BufferedInputStream(in, 8192);
            is.mark(Integer.MAX_VALUE);
            is.reset();

            final Reader reader = new InputStreamReader(is, charsetName);

            return parseReport(reader);
        } finally {
            in.close();
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so an existing file of the same name is replaced. Any
     * failure reaches the caller as an IOException, with other exceptions wrapped as its cause.
     */
    public final void save(CrashReport crashReport, String fileName)
            throws IOException {
        final FileOutputStream trace = context.openFileOutput(fileName,
                0);
        try {
            final BufferedWriter out = new BufferedWriter(
                    new OutputStreamWriter(trace, charsetName));
            JSONObject jsonObj = CrashReportJson.toJson(crashReport);
            String jsonStr = (jsonObj instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj) : jsonObj.toString();
            out.write(jsonStr);
            out.flush();
        } catch (Exception e) {
            String tag = ErrorMessages.TAG;
            throw (e instanceof IOException) ? (IOException) e : new IOException(e);
        } finally {
            IoUtils.closeQuietly(trace);
            IoUtils.closeQuietly(trace);
        }
    }

    /**
     * Lines are joined without their terminators, which leaves the JSON meaning unchanged. Any
     * exception while reading or parsing yields null instead of propagating, so callers of load
     * must handle a null report.
     */
    private synchronized CrashReport parseReport(Reader report)
            throws IOException {
        final BufferedReader in = new BufferedReader(report, 8192);
        try {
            final StringBuilder json = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                json.append(line);
            }
            final CrashReport crashReport = CrashReportJson
                    .fromJson(json.toString());

            return crashReport;
        } catch (Exception e) {
            String tag = ErrorMessages.TAG;
        } finally {
            IoUtils.closeQuietly(in);
        }
        return null;
    }

}
