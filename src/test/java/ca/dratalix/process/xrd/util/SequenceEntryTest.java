/*
 * Checks which columns of a whitespace-separated record line SequenceEntry reads. It also checks
 * that each accessor parses its own column only when called, and how the strain and stress
 * triangles feed vonMises.
 */
package ca.dratalix.process.xrd.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class SequenceEntryTest {

    /** A record line of 68 columns, all "0" but the given column/value pairs, mixed white space between. */
    private static String line(String... columnValues) {
        // Arguments come in column/value pairs, so line("10", "37") puts 37 in column 10. The
        // leading spaces, the " \t" separators and the newline force splitting on mixed runs of
        // white space and trimming at both ends.
        String[] words = new String[68];
        Arrays.fill(words, "0");
        for (int i = 0; i < columnValues.length; i += 2) {
            words[Integer.parseInt(columnValues[i])] = columnValues[i + 1];
        }
        return "  " + String.join(" \t", words) + "\n";
    }

    @Test
    public void recordLineGivesImageQualityOrientationIntensityAndBackground() {
        SequenceEntry entry = new SequenceEntry(line("0", "12", "10", "37", "52", "1", "53", "2", "54", "3",
                "55", "4", "56", "5", "57", "6", "58", "7", "59", "8", "60", "9", "66", "1520.5", "67", "88.25"));
        // Column 0 holds 12 but the image number is 11: the stored value less one, as 5 to 4 and 2
        // to 1 below also show.
        assertEquals(11, entry.imageNumber());
        assertEquals(37, entry.indexQuality());
        float[][] orientation = entry.orientationMatrix();
        // Columns 52 to 60 fill the orientation matrix row by row.
        assertArrayEquals(new float[] { 1, 2, 3 }, orientation[0], 0);
        assertArrayEquals(new float[] { 4, 5, 6 }, orientation[1], 0);
        assertArrayEquals(new float[] { 7, 8, 9 }, orientation[2], 0);
        assertEquals(1520.5f, entry.averageIntensity(), 0);
        assertEquals(88.25f, entry.background(), 0);
    }

    @Test
    public void shortLineOrNonNumericFieldThrowsOnlyWhenThatColumnIsRead() {
        // Construction succeeds on an 11-word line. Only background, at column 67, reaches past
        // the end.
        SequenceEntry shortEntry = new SequenceEntry("5 0 0 0 0 0 0 0 0 0 3");
        assertEquals(4, shortEntry.imageNumber());
        assertEquals(3, shortEntry.indexQuality());
        try {
            shortEntry.background();
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        SequenceEntry badEntry = new SequenceEntry(line("0", "2", "10", "n/a"));
        assertEquals(1, badEntry.imageNumber());
        try {
            badEntry.indexQuality();
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void strainAndStressFillTheUpperTriangleAndGiveVonMises() {
        SequenceEntry entry = new SequenceEntry(line("24", "1", "25", "2", "26", "3", "27", "4", "28", "5", "29", "6",
                "36", "3", "37", "0", "38", "1", "39", "0", "40", "0", "41", "1"));
        // Columns 24 to 29 fill (0,0), (0,1), (0,2), (1,1), (1,2) and (2,2) in that order, leaving
        // the lower triangle 0.
        float[][] strain = entry.strainMatrix();
        assertArrayEquals(new float[] { 1, 2, 3 }, strain[0], 0);
        assertArrayEquals(new float[] { 0, 4, 5 }, strain[1], 0);
        assertArrayEquals(new float[] { 0, 0, 6 }, strain[2], 0);
        // (9 + 25 + 4 + 6 * (4 + 9 + 25)) / 2 = 133
        assertEquals(Math.sqrt(133), entry.vonmisesStrain(), 1e-5);
        float[][] stress = entry.stressMatrix();
        assertArrayEquals(new float[] { 3, 0, 1 }, stress[0], 0);
        assertArrayEquals(new float[] { 0, 0, 0 }, stress[1], 0);
        assertArrayEquals(new float[] { 0, 0, 1 }, stress[2], 0);
        // (9 + 4 + 1 + 6 * 1) / 2 = 10
        assertEquals(Math.sqrt(10), entry.vonmisesStress(), 1e-5);
        // the lower triangle is never read
        assertEquals(1, SequenceEntry.vonMises(new float[][] { { 1, 0, 0 }, { 7, 0, 0 }, { 7, 7, 0 } }), 1e-6);
    }
}
