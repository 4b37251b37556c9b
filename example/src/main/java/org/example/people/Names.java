/*
 * Converts names into upper-case constant identifiers.
 */
package org.example.people;

public class Names {
    public static String constant(String name) {
        // For example, "max size" becomes MAX_SIZE; only spaces become underscores.
        return name.toUpperCase().replace(' ', '_');
    }
}
