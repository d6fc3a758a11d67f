/*
 * Checks Security.sign, which concatenates its values after sorting them as strings and returns
 * the MD5 hex of the result, and checks Security.join.
 */
package com.yy.mobile.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SecurityTest {

    @Test
    public void signIsTheMd5OfTheSortedValuesWhateverTheirOrder() {
        // "102" is "10" then "2": the values sort as strings
        String expected = Security.md5Hex("102".getBytes());
        assertEquals("ec8956637a99787bd197eacd77acce5e", expected);
        assertEquals(expected, Security.sign(2, 10));
        assertEquals(expected, Security.sign(10, 2));
        // With no values, sign returns an empty string.
        assertEquals("", Security.sign());
    }

    @Test
    public void joinPutsTheGlueBetweenPiecesOnly() {
        assertEquals("a-b-c", Security.join(Arrays.asList("a", "b", "c"), "-"));
        // A null glue joins the pieces with nothing between them, and a single piece gets no glue
        // at all.
        assertEquals("ab", Security.join(Arrays.asList("a", "b"), null));
        assertEquals("a", Security.join(Arrays.asList("a"), "-"));
    }
}
