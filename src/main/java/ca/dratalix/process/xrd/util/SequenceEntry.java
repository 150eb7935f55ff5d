/*
 * Holds one whitespace-separated record line and reads values from fixed word positions on demand.
 * It reads the image number, index quality, intensity, background, orientation, strain and stress.
 * Every accessor parses again on each call. A line with too few words fails with an index error,
 * and a non-numeric word fails with a NumberFormatException.
 */
package ca.dratalix.process.xrd.util;

import fava.functionable.FStringInput;

import java.util.List;

public class SequenceEntry {
    
    /**
     * The words of the record, in line order, kept as they came from FStringInput.words.
     */
    private List<String> sequence;
    
    public SequenceEntry(String line) {
        sequence = FStringInput.words(line).toSink();
    }
    
    public float[][] orientationMatrix() {
        // Words 52 to 60 fill the matrix row by row.
        float[][] orientation = new float[3][3];
        orientation[0][0] = Float.parseFloat(sequence.get(52));
        orientation[0][1] = Float.parseFloat(sequence.get(53));
        orientation[0][2] = Float.parseFloat(sequence.get(54));
        orientation[1][0] = Float.parseFloat(sequence.get(55));
        orientation[1][1] = Float.parseFloat(sequence.get(56));
        orientation[1][2] = Float.parseFloat(sequence.get(57));
        orientation[2][0] = Float.parseFloat(sequence.get(58));
        orientation[2][1] = Float.parseFloat(sequence.get(59));
        orientation[2][2] = Float.parseFloat(sequence.get(60));
        return orientation;
    }
    
    public int imageNumber() {
        // the misorientation image lists start at 1, not 0; need to subtract 1 from the image number, and that's what happens here.
        return Integer.parseInt(sequence.get(0)) - 1;
    }

    public int indexQuality() {
        return Integer.parseInt(sequence.get(10));
    }
    
    public float averageIntensity() {
        return Float.parseFloat(sequence.get(66));
    }

    public float background() {
        return Float.parseFloat(sequence.get(67));
    }

    public float[][] strainMatrix() {
        // Only the upper triangle is read, from words 24 to 29. The entries below the diagonal
        // stay 0, which vonMises does not read.
        float[][] strain = new float[3][3];
        strain[0][0] = Float.parseFloat(sequence.get(24));
        strain[0][1] = Float.parseFloat(sequence.get(25));
        strain[0][2] = Float.parseFloat(sequence.get(26));
        strain[1][1] = Float.parseFloat(sequence.get(27));
        strain[1][2] = Float.parseFloat(sequence.get(28));
        strain[2][2] = Float.parseFloat(sequence.get(29));
        return strain;
    }

    public float vonmisesStrain() {
        return vonMises(strainMatrix());
    }

    public float[][] stressMatrix() {
        // Upper triangle only, from words 36 to 41, in the same layout as strainMatrix.
        float[][] stress = new float[3][3];
        stress[0][0] = Float.parseFloat(sequence.get(36));
        stress[0][1] = Float.parseFloat(sequence.get(37));
        stress[0][2] = Float.parseFloat(sequence.get(38));
        stress[1][1] = Float.parseFloat(sequence.get(39));
        stress[1][2] = Float.parseFloat(sequence.get(40));
        stress[2][2] = Float.parseFloat(sequence.get(41));
        return stress;
    }

    public float vonmisesStress() {
        return vonMises(stressMatrix());
    }
    
    /**
     * The result is √(((m00−m11)² + (m00−m22)² + (m11−m22)² + 6(m01² + m02² + m12²)) / 2), using
     * only the diagonal and upper entries. For example, a matrix with only m00 = 1 gives √2/√2 =
     * 1.
     */
    public static float vonMises(float[][] m) {
        return (float)(Math.sqrt(Math.pow(m[0][0]-m[1][1], 2) + Math.pow(m[0][0]-m[2][2], 2) + Math.pow(m[1][1]-m[2][2], 2) + 6.0*(Math.pow(m[0][1], 2) + Math.pow(m[0][2], 2) + Math.pow(m[1][2], 2)))/Math.sqrt(2.0));
    }
}
