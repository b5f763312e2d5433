/*
 * Stand-in for the native Cocos2d-x game (libcocos2dcpp.so is not in the repo): the JNI stand-in in
 * stubs/engine/cocos2dcpp hands every call the Java side makes into the engine to record(), which
 * keeps it and prints it, so runs and tests can read what the engine got.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Cocos2dxEngine {
    private static final List<String[]> calls = new ArrayList<>();

    private Cocos2dxEngine() {}

    public static synchronized void record(String function, String[] args) {
        String[] entry = new String[args.length + 1];
        entry[0] = function;
        System.arraycopy(args, 0, entry, 1, args.length);
        calls.add(entry);
        StringBuilder line = new StringBuilder("engine <- ").append(function);
        for (String arg : args) line.append(' ').append(arg);
        System.out.println(line);
    }

    public static synchronized List<String[]> received() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }

    /**
     * The engine's answer to SSGamePatcher.onCheckToBeUpdatedFile: a game with no local content yet
     * wants every file of the list, i.e. every object in the list JSON that has a "url".
     */
    static String toBeUpdated(String listData) {
        JSONArray files = new JSONArray();
        try {
            collect(new JSONObject(listData), files);
        } catch (Exception e) {
            // not a JSON object: nothing to update
        }
        return files.toString();
    }

    private static void collect(Object node, JSONArray files) throws Exception {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.has("url")) {
                files.put(new JSONObject().put("url", object.getString("url")).put("checksum", object.optString("checksum")));
                return;
            }
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) collect(object.get(keys.next()), files);
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) collect(array.get(i), files);
        }
    }
}
