// Stand-in for Firebase Realtime Database (a server that can't be reached here): one tree in memory
// for the life of the process, with only the members this app calls. Values are kept as plain maps,
// lists, strings and numbers, converted from and to beans by Jackson. As with Firebase, listeners
// are called on the main thread after the call that registers or writes returns.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Keys are not checked here, whereas the real database rejects paths that contain '.', '#',
     * '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Arrays.asList(path.split("/")));
    }

    @SuppressWarnings("unchecked")
    Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    /** Replaces what stands at the path (null removes it), then tells the listeners above, at and below it. */
    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        Map<String, Object> parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = parent.get(key);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                parent.put(key, child);
            }
            parent = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        Object plain = MAPPER.convertValue(value, Object.class);
        if (plain == null) {
            parent.remove(last);
        } else {
            // An empty map or list is stored as it stands here; the real database keeps no empty
            // nodes, so there such a value reads back as null.
            parent.put(last, plain);
        }
        for (Registration registration : new ArrayList<>(listeners)) {
            if (related(registration.path, path)) {
                deliver(registration.path, registration.listener);
            }
        }
    }

    void listen(List<String> path, ValueEventListener listener) {
        listeners.add(new Registration(path, listener));
        deliver(path, listener);
    }

    void unlisten(List<String> path, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(listeners)) {
            if (registration.path.equals(path) && registration.listener == listener) {
                listeners.remove(registration);
            }
        }
    }

    void deliver(final List<String> path, final ValueEventListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(read(path)));
            }
        });
    }

    private static boolean related(List<String> a, List<String> b) {
        int common = Math.min(a.size(), b.size());
        return a.subList(0, common).equals(b.subList(0, common));
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
