/*
 * Checks how Orientation turns an orientation matrix into 001, 110 and 111 pole positions, and how
 * it turns a distance and direction into a colour. ROTATION is the base input, and scaled and
 * turnedAboutNormal derive variants of it so results can be compared across a uniform scale or a
 * turn about z.
 */
package ca.dratalix.process.xrd.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.List;

import org.junit.Test;

import scitypes.DirectionVector;

public class OrientationTest {

    // A rotation with no ties between the nearest poles of any family.
    private static final double[][] ROTATION = {
        { 0.8383866, -0.1205521, 0.5315779 },
        { 0.2593434, 0.9459988, -0.1944925 },
        { -0.4794255, 0.3009211, 0.8243771 } };

    /**
     * Returns a fresh array, so scaled(1) is an independent copy of ROTATION that callers may
     * overwrite.
     */
    private static double[][] scaled(double factor) {
        double[][] m = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                m[i][j] = ROTATION[i][j] * factor;
            }
        }
        return m;
    }

    /** The rotation turned about the sample normal (z) by the given fraction of a turn. */
    private static double[][] turnedAboutNormal(double turns) {
        // Left-multiplies ROTATION by a turn about z, mixing only rows 0 and 1. For turns 0.1 the
        // angle is 36 degrees, with c ≈ 0.809 and s ≈ 0.588. Row 2 keeps the copied values.
        double c = Math.cos(2 * Math.PI * turns);
        double s = Math.sin(2 * Math.PI * turns);
        double[][] m = scaled(1);
        for (int j = 0; j < 3; j++) {
            m[0][j] = c * ROTATION[0][j] - s * ROTATION[1][j];
            m[1][j] = s * ROTATION[0][j] + c * ROTATION[1][j];
        }
        return m;
    }

    @Test
    public void orientationMatrixGivesPolarCoordinatesOf001And110And111() {
        List<DirectionVector> poles = Orientation.calculatePolarCoordinates(ROTATION);
        assertEquals(3, poles.size());
        assertEquals(0.3102653, poles.get(0).getDistance(), 1e-5);
        assertEquals(0.6108432, poles.get(0).getDirection(), 1e-5);
        assertEquals(0.2015487, poles.get(1).getDistance(), 1e-5);
        assertEquals(0.3220554, poles.get(1).getDirection(), 1e-5);
        assertEquals(0.1953426, poles.get(2).getDistance(), 1e-5);
        assertEquals(0.0304690, poles.get(2).getDirection(), 1e-5);
    }

    @Test
    public void rotationAboutNormalShiftsEveryDirectionByThatTurn() {
        List<DirectionVector> before = Orientation.calculatePolarCoordinates(ROTATION);
        List<DirectionVector> after = Orientation.calculatePolarCoordinates(turnedAboutNormal(0.1));
        for (int i = 0; i < 3; i++) {
            assertEquals(before.get(i).getDistance(), after.get(i).getDistance(), 1e-5);
            // Directions are fractions of a turn, so the shift need only equal 0.1 up to a whole
            // number. Subtracting the nearest integer must leave about zero.
            double shift = after.get(i).getDirection() - before.get(i).getDirection() - 0.1;
            assertEquals(0, shift - Math.rint(shift), 1e-5);
            // the fraction stays in [-1/3, 2/3], so the 001 pole wraps
            assertEquals(1.0 / 6, after.get(i).getDirection(), 0.5);
        }
    }

    @Test
    public void scalingIsRemovedAndOnlyTheFloatArrayIsNormalisedInPlace() {
        double[][] doubles = scaled(2.5);
        List<DirectionVector> fromDoubles = Orientation.calculatePolarCoordinates(doubles);
        List<DirectionVector> unscaled = Orientation.calculatePolarCoordinates(ROTATION);
        for (int i = 0; i < 3; i++) {
            // The double input must come back untouched at zero tolerance, yet still give the same
            // poles as the unscaled rotation.
            assertArrayEquals(scaled(2.5)[i], doubles[i], 0);
            assertEquals(unscaled.get(i).getDistance(), fromDoubles.get(i).getDistance(), 1e-6);
            assertEquals(unscaled.get(i).getDirection(), fromDoubles.get(i).getDirection(), 1e-6);
        }
        float[][] floats = { { 2, 0, 0 }, { 0, 2, 0 }, { 0, 0, 2 } };
        // The return value is ignored. The check is that the float rows are rescaled in place: row
        // 1 goes from (0,2,0) to (0,1,0).
        Orientation.calculatePolarCoordinates(floats);
        assertArrayEquals(new float[] { 0, 1, 0 }, floats[1], 0);
    }

    @Test
    public void allZeroMatrixGivesDirectionOneSixthAndDistanceZero() {
        // A matrix with no magnitude must still yield poles, each with distance 0 and direction
        // 1/6.
        for (DirectionVector pole : Orientation.calculatePolarCoordinates(new float[3][3])) {
            assertEquals(1.0 / 6, pole.getDirection(), 1e-6);
            assertEquals(0, pole.getDistance(), 0);
        }
    }

    @Test
    public void poleWhoseComponentsSumToZeroCanBeNearest() {
        // columns (1,-1,0)/√2, (1,1,1)/√3 and (-1,-1,2)/√6: the last is nearest the centre
        double r2 = Math.sqrt(2), r3 = Math.sqrt(3), r6 = Math.sqrt(6);
        double[][] m = { { 1 / r2, 1 / r3, -1 / r6 }, { -1 / r2, 1 / r3, -1 / r6 }, { 0, 1 / r3, 2 / r6 } };
        DirectionVector pole001 = Orientation.calculatePolarCoordinates(m).get(0);
        // The expected distance √2/(√6+2) is about 1.4142/4.4495 ≈ 0.3178, and the direction 7/24
        // is about 0.2917 of a turn.
        assertEquals(r2 / (r6 + 2), pole001.getDistance(), 1e-6);
        assertEquals(7.0 / 24, pole001.getDirection(), 1e-6);
    }

    @Test
    public void directionGivesHueAndDistanceOverRadiusGivesSaturation() {
        // DirectionVector takes the distance first. Distance 0 gives zero saturation, so the
        // colour is grey at 219, the brightness every expected colour shares, whatever the
        // direction.
        assertEquals(new Color(219, 219, 219), Orientation.directionToColor(new DirectionVector(0, 0.4f), 1));
        // Distance 2 over radius 2 gives full saturation, and direction 0 gives red.
        assertEquals(new Color(219, 0, 0), Orientation.directionToColor(new DirectionVector(2, 0), 2));
        // a negative direction uses its fractional part: -2/3 is the hue of 1/3
        assertEquals(new Color(0, 219, 0), Orientation.directionToColor(new DirectionVector(1, -2f / 3), 1));
    }
}
