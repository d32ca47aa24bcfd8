/*
 * Serves a Google Tasks-style REST API from memory on a loopback port that the system picks:
 * handle sends users/@me/lists paths to the map of task lists and lists/{list}/tasks paths to that
 * list's task array, under one lock, and answers in JSON. putList and putTask stamp a fresh etag,
 * time and self link, and putTask renumbers the positions of the task's siblings whenever it
 * writes.
 */
package com.google.tasks;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

/**
 * STAND-IN for the Google Tasks server (REST API tasks/v1): an HTTP server on 127.0.0.1 that keeps
 * one account's task lists and tasks in memory and serves the calls the app's Tasks client makes
 * (task lists list/get/insert/update/delete, tasks list/get/insert/update), in the API's JSON.
 * The app's client is pointed at getRootUrl() by the system property tasks.rooturl. A request
 * without "Authorization: Bearer &lt;token&gt;" gets 401. Like a new account, it starts with a
 * default list "My Tasks".
 */
public class TasksServer implements HttpHandler {
    private static final String BASE = "/tasks/v1/";
    private final String mToken;
    private final HttpServer mServer;
    private final Map<String, JsonObject> mLists = new LinkedHashMap<String, JsonObject>();
    private final Map<String, List<JsonObject>> mTasks = new HashMap<String, List<JsonObject>>();
    private int mNextId;

    public TasksServer(String token) throws IOException {
        mToken = token;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(BASE, this);
        mServer.start();
        JsonObject defaultList = new JsonObject();
        defaultList.addProperty("title", "My Tasks");
        putList(newId(), defaultList);
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] p = ex.getRequestURI().getPath().substring(BASE.length()).split("/");
        Map<String, String> q = new HashMap<String, String>();
        if (ex.getRequestURI().getRawQuery() != null) {
            for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
                String[] s = kv.split("=", 2);
                q.put(s[0], s.length > 1 ? URLDecoder.decode(s[1], "UTF-8") : "");
            }
        }
        JsonObject body = null;
        if (method.equals("POST") || method.equals("PUT")) {
            InputStream in = ex.getRequestBody();
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            body = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        }
        JsonObject out = null;
        int code = 200;
        if (!("Bearer " + mToken).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            code = 401;
        } else if (p[0].equals("users")) {
            // users/@me/lists[/{id}]
            String id = p.length < 4 ? null
                    : p[3].equals("@default") && !mLists.isEmpty() ? mLists.keySet().iterator().next() : p[3];
            if (id == null) {
                // All lists come back in one page with no nextPageToken, and maxResults or
                // pageToken in the query are ignored, unlike the real API, which pages its
                // results.
                out = method.equals("GET") ? page("tasks#taskLists", new ArrayList<JsonObject>(mLists.values()))
                        : putList(newId(), body);
            } else if (!mLists.containsKey(id)) {
                code = 404;
            } else if (method.equals("GET")) {
                out = mLists.get(id);
            } else if (method.equals("PUT")) {
                out = putList(id, body);
            } else {
                mLists.remove(id);
                mTasks.remove(id);
                code = 204;
            }
        } else {
            // lists/{list}/tasks[/{task}]
            List<JsonObject> tasks = mTasks.get(p[1]);
            JsonObject task = tasks == null || p.length < 4 ? null : find(tasks, p[3]);
            if (tasks == null || (p.length > 3 && task == null)) {
                code = 404;
            } else if (task == null && method.equals("GET")) {
                List<JsonObject> shown = new ArrayList<JsonObject>();
                for (JsonObject t : tasks) {
                    if ((!flag(t, "deleted") || "true".equals(q.get("showDeleted")))
                            && (!flag(t, "hidden") || "true".equals(q.get("showHidden")))
                            && (!"completed".equals(t.get("status").getAsString()) || !"false".equals(q.get("showCompleted")))) {
                        shown.add(t);
                    }
                }
                // Only showDeleted, showHidden and showCompleted filter the tasks here. The real
                // API's updatedMin, dueMin, dueMax, completedMin and paging parameters are
                // ignored, so every matching task comes back in a single page.
                out = page("tasks#tasks", shown);
            } else if (task == null) {
                task = new JsonObject();
                task.addProperty("id", newId());
                if (q.get("parent") != null) {
                    task.addProperty("parent", q.get("parent"));
                }
                JsonObject previous = q.get("previous") == null ? null : find(tasks, q.get("previous"));
                tasks.add(previous == null ? 0 : tasks.indexOf(previous) + 1, task);
                out = putTask(p[1], task, body);
            } else if (method.equals("GET")) {
                out = task;
            } else {
                out = putTask(p[1], task, body);
            }
        }
        if (code != 200 && code != 204) {
            // The error body holds only code and message, whereas the real API's error object also
            // carries an errors array with domain and reason.
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", code == 401 ? "Invalid Credentials" : "Not Found");
            out = new JsonObject();
            out.add("error", error);
        }
        byte[] bytes = out == null ? new byte[0] : new Gson().toJson(out).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private JsonObject putList(String id, JsonObject body) {
        JsonObject list = new JsonObject();
        list.addProperty("kind", "tasks#taskList");
        list.addProperty("id", id);
        list.addProperty("etag", "\"" + newId() + "\"");
        list.add("title", body.get("title"));
        list.addProperty("updated", now());
        list.addProperty("selfLink", getRootUrl() + "tasks/v1/users/@me/lists/" + id);
        mLists.put(id, list);
        if (!mTasks.containsKey(id)) {
            mTasks.put(id, new ArrayList<JsonObject>());
        }
        return list;
    }

    /** Takes the writable fields from the body; the server keeps id, parent and position. */
    private JsonObject putTask(String listId, JsonObject task, JsonObject body) {
        for (String f : new String[] { "title", "notes", "status", "due", "completed", "deleted", "hidden" }) {
            task.remove(f);
            if (body.has(f)) {
                task.add(f, body.get(f));
            }
        }
        if (!task.has("status") || !task.get("status").getAsString().equals("completed")) {
            task.addProperty("status", "needsAction");
            task.remove("completed");
        } else if (!task.has("completed")) {
            task.addProperty("completed", now());
        }
        task.addProperty("kind", "tasks#task");
        task.addProperty("etag", "\"" + newId() + "\"");
        task.addProperty("updated", now());
        task.addProperty("selfLink", getRootUrl() + "tasks/v1/lists/" + listId + "/tasks/" + task.get("id").getAsString());
        // position: the task's place among its siblings, as a zero-padded string
        List<JsonObject> tasks = mTasks.get(listId);
        String parent = task.has("parent") ? task.get("parent").getAsString() : null;
        int n = 0;
        for (JsonObject t : tasks) {
            if (parent == null ? !t.has("parent") : t.has("parent") && parent.equals(t.get("parent").getAsString())) {
                t.addProperty("position", String.format("%020d", n++));
            }
        }
        return task;
    }

    private static JsonObject find(List<JsonObject> tasks, String id) {
        for (JsonObject t : tasks) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static JsonObject page(String kind, List<JsonObject> items) {
        JsonObject page = new JsonObject();
        page.addProperty("kind", kind);
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        page.add("items", a);
        return page;
    }

    private String newId() {
        return "id" + (++mNextId);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
