/*
 * Declares an empty public class with no members.
 */
package net.soltalia.wordjugglerbase;

public class TODO {
}
