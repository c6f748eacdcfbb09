// Stand-in for Firebase Realtime Database's snapshot (see FirebaseDatabase): the value at a path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    /** Firebase's key order: keys that are whole numbers first, by value, then the others as strings. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = wholeNumber(a), y = wholeNumber(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        // Only a map has children here, so a stored list yields none, whereas real Firebase keeps
        // lists as index-keyed nodes that do have children.
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            List<String> keys = new ArrayList<>(map.keySet());
            Collections.sort(keys, KEY_ORDER);
            for (String key : keys) {
                children.add(new DataSnapshot(map.get(key)));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }

    private static Long wholeNumber(String key) {
        try {
            return Long.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
