/*
 * Keeps key-value pairs in two parallel lists that share one index, in insertion order, with count
 * tracking their common length. Lookups scan linearly and call equals on the stored element, so a
 * key may be inserted more than once: value returns the first match and valueList collects every
 * match.
 */
package com.raltarel.core;

import java.util.ArrayList;

public class BLMap<K, V> {

    private ArrayList<K> keys;
    private ArrayList<V> values;
    private int count;

    public BLMap() {
        keys = new ArrayList<K>();
        values = new ArrayList<V>();
        count = 0;
    }

    public void clear() {
        keys.clear();
        values.clear();
        count = 0;
    }

    /**
     * Returns the index of the first pair whose key equals k, usable with getKey and getValue, or
     * -1 when none does.
     */
    public int contains(K k) {
        for (int i = 0; i < count; i++) {
            if (keys.get(i).equals(k)) {
                return i;
            }
        }
        return -1;
    }

    public K getKey(int index) {
        if (index >= 0 && index < count) {
            return keys.get(index);
        }
        return null;
    }

    public V getValue(int index) {
        if (index >= 0 && index < count) {
            return values.get(index);
        }
        return null;
    }

    /**
     * No duplicate check; both lists must grow together to stay aligned.
     */
    public void insert(K k, V v) {
        keys.add(k);
        values.add(v);
        count++;
    }

    public K key(V v) {
        for (int i = 0; i < count; i++) {
            if (values.get(i).equals(v)) {
                return keys.get(i);
            }
        }
        return null;
    }

    public int size() {
        return count;
    }

    public V value(K k) {
        for (int i = 0; i < count; i++) {
            if (keys.get(i).equals(k)) {
                return values.get(i);
            }
        }
        return null;
    }

    public ArrayList<V> valueList(K k) {
        ArrayList<V> tmpValues = new ArrayList<V>();
        for (int i = 0; i < count; i++) {
            if (keys.get(i).equals(k)) {
                tmpValues.add(values.get(i));
            }
        }
        return tmpValues;
    }

}
