/*
 * A WordBase subclass that adds no members of its own.
 */
package net.soltalia.wordjugglerbase;

public class WordWithVariants extends WordBase
{
}
