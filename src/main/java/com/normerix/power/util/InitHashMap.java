/*
 * Builds a HashMap from pair arrays, taking element 0 as the key and element 1 as the value; null
 * or shorter arrays are skipped, and a later duplicate key wins.
 */
package com.normerix.power.util;

import java.util.HashMap;

public class InitHashMap<K, V> extends HashMap<K, V> {

    public InitHashMap(Object[]... items) {
        if (items != null) {
            for (Object[] obj : items) {
                if (obj != null && obj.length >= 2) {
                    this.put(((K) obj[0]), ((V) obj[1]));
                }
            }
        }
    }
}
