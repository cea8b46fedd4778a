/*
 * Part of the stand-in for the app's server (not the app's code): what the server holds, in
 * memory, as named JSON values, seeded from the data files stubs/server/data/*.json (each a JSON
 * object whose members are the seed values; a part names its members with its own prefix).
 * The files are read from the project's folder: the property hhmall.root, or the working folder
 * or one above it that holds stubs/server.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class Store {
    private JsonObject values;
    private long lastId;

    Store() {
        reset();
    }

    /** The value stored under key, or null. */
    public synchronized JsonElement get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, JsonElement value) {
        values.add(key, value);
    }

    /** The object stored under key, made empty first when there is none. */
    public synchronized JsonObject object(String key) {
        if (!(values.get(key) instanceof JsonObject)) {
            values.add(key, new JsonObject());
        }
        return values.getAsJsonObject(key);
    }

    /** The array stored under key, made empty first when there is none. */
    public synchronized JsonArray list(String key) {
        if (!(values.get(key) instanceof JsonArray)) {
            values.add(key, new JsonArray());
        }
        return values.getAsJsonArray(key);
    }

    /** A new id, larger than any id handed out before. */
    public synchronized long nextId() {
        return ++lastId;
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        values = new JsonObject();
        lastId = 1000;
        File[] files = new File(root(), "stubs/server/data").listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    values.add(entry.getKey(), entry.getValue());
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("stand-in server: cannot read " + file, e);
            }
        }
    }

    static File root() {
        String root = System.getProperty("hhmall.root");
        if (root != null) {
            return new File(root);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            if (new File(dir, "stubs/server").isDirectory()) {
                return dir;
            }
        }
        return new File(".");
    }
}
