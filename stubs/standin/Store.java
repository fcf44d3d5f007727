package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's database: named tables of JSON rows, seeded from {@code data.json} beside this
 * file. Rows handed out are copies; writes go through insert/update/remove. A table that the data file lacks
 * starts empty.
 */
public final class Store {

    private final File seed;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    Store(File seed) throws IOException {
        this.seed = seed;
        reset();
    }

    /** reloads the data file, dropping every write */
    public synchronized void reset() throws IOException {
        tables.clear();
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : data.entrySet()) {
            List<JsonObject> rows = table(table.getKey());
            for (JsonElement row : table.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
        }
    }

    public synchronized List<JsonObject> all(String table) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject row : table(table)) copies.add(row.deepCopy());
        return copies;
    }

    /** the rows whose field has the given value (compared as text) */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) if (matches(row, field, value)) found.add(row.deepCopy());
        return found;
    }

    /** the first row whose field has the given value, or null */
    public synchronized JsonObject first(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row.deepCopy());
        return row;
    }

    /** copies the given fields into every row whose field has the value; returns how many rows changed */
    public synchronized int update(String table, String field, String value, JsonObject changes) {
        int count = 0;
        for (JsonObject row : table(table)) {
            if (!matches(row, field, value)) continue;
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) row.add(change.getKey(), change.getValue().deepCopy());
            count++;
        }
        return count;
    }

    public synchronized int remove(String table, String field, String value) {
        List<JsonObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(row -> matches(row, field, value));
        return before - rows.size();
    }

    /** one more than the largest number in the field over the table (1 for an empty table) */
    public synchronized long nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                if (row.has(field)) max = Math.max(max, Long.parseLong(row.get(field).getAsString()));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part
            }
        }
        return max + 1;
    }

    /** the table as a JSON array (a copy), e.g. for a test to look at what the app wrote */
    public synchronized JsonArray dump(String table) {
        JsonArray array = new JsonArray();
        for (JsonObject row : table(table)) array.add(row.deepCopy());
        return array;
    }

    private List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static boolean matches(JsonObject row, String field, String value) {
        JsonElement element = row.get(field);
        return element != null && !element.isJsonNull() && element.isJsonPrimitive() && element.getAsString().equals(value);
    }
}
