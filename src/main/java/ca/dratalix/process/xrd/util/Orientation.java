/*
 * Turns a 3×3 orientation matrix into three polar points, one for each pole family of a cubic
 * lattice, and maps such a point to a colour. setPoles first scales the matrix so its first column
 * has unit length. It then fills three pole tables with the projection of each pole direction and
 * its opposite. setOMPolar picks the point nearest the centre in each table and stores its angle
 * and distance in a row chosen by the table size. directionToColor turns a point into a hue and
 * saturation.
 */
package ca.dratalix.process.xrd.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import scitypes.DirectionVector;

public class Orientation {

    /**
     * Copies the doubles into a fresh float array before delegating, so the caller's array is left
     * untouched by the in-place scaling in setPoles.
     */
    public static List<DirectionVector> calculatePolarCoordinates(double[][] orientation) {
        float[][] fdata = new float[3][3];
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                fdata[x][y] = (float) orientation[x][y];
            }
        }
        return calculatePolarCoordinates(fdata);
    }
    
    /**
     * Row 0 of the result comes from the 6-entry table, row 1 from the 12-entry table and row 2
     * from the 8-entry table. The caller's array is divided in place by setPoles.
     */
    public static List<DirectionVector> calculatePolarCoordinates(float[][] orientation) {
        float[][] pole001 = new float[6][2];
        float[][] pole110 = new float[12][2];
        float[][] pole111 = new float[8][2];
        float[][] polarCoord = new float[3][2];
        setPoles(orientation, pole001, pole110, pole111);
        setOMPolar(polarCoord, pole001, pole110, pole111);
        List<DirectionVector> vectors = new ArrayList<DirectionVector>();
        for(int i = 0; i < 3; i++) {
            // Each row stores the angle fraction in column 0 and the distance in column 1. The
            // distance is passed first.
            vectors.add(new DirectionVector(polarCoord[i][1], polarCoord[i][0]));
        }
        return vectors;
    }
    
    /**
     * The hue comes from the direction and the saturation from distance divided by currentRadius,
     * with brightness fixed at 0.86. Color.HSBtoRGB wraps the hue into one turn, so negative angle
     * fractions from setOMPolarValue still give a colour.
     */
    public static Color directionToColor(DirectionVector vector, float currentRadius) {
        return new Color(Color.HSBtoRGB(vector.getDirection(), (float)vector.getDistance()/currentRadius, 0.86f));
    }
    
    private static void setPoles(float[][] orientation, float[][] pole001, float[][] pole110, float[][] pole111) {
        // The scale factor is the length of column 0 only. A near-zero column leaves the matrix
        // unscaled rather than dividing by zero.
        float ratio = (float) Math.sqrt(orientation[0][0] * orientation[0][0] + orientation[1][0] * orientation[1][0] + orientation[2][0] * orientation[2][0]);
        if (Math.abs(ratio) < 1e-5) {
            ratio = 1.0f;
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                orientation[i][j] /= ratio;
            }
        }
        setPole001(orientation, pole001);
        setPole110(orientation, pole110);
        setPole111(orientation, pole111);
    }

    /**
     * Writes two rows, j and j+1: the vector (a, b, c) is projected as (a/(c+1), b/(c+1)) and its
     * negation as (-a/(1-c), -b/(1-c)). It returns j+2 so that successive calls fill the table in
     * order.
     */
    private static int setPoleCubic(float a, float b, float c, float[][] pole, int j) {
        // When a, b and c are all near zero, as for an all-zero matrix, both rows get -10000. Their
        // squared distance of 2e8 keeps them from ever being picked as nearest.
        if (Math.abs(a) + Math.abs(b) + Math.abs(c) < 1e-4f) {
            pole[j][0] = -10000;
            pole[j][1] = -10000;
            j++;
            pole[j][0] = -10000;
            pole[j][1] = -10000;
            j++;
        } else {
            pole[j][0] = a / (c + 1);
            pole[j][1] = b / (c + 1);
            j++;
            pole[j][0] = -a / (-c + 1);
            pole[j][1] = -b / (-c + 1);
            j++;
        }
        return j;
    }

    /**
     * Uses the sum and the difference of each column pair, scaled by 1/√2. Six calls at two rows
     * each fill all 12 rows.
     */
    private static void setPole110(float[][] matrix, float[][] p110) {
        int j = 0;
        float a = (float) ((matrix[0][0] + matrix[0][1]) / Math.sqrt(2));
        float b = (float) ((matrix[1][0] + matrix[1][1]) / Math.sqrt(2));
        float c = (float) ((matrix[2][0] + matrix[2][1]) / Math.sqrt(2));

        j = setPoleCubic(a, b, c, p110, j);

        a = (float) ((matrix[0][0] - matrix[0][1]) / Math.sqrt(2));
        b = (float) ((matrix[1][0] - matrix[1][1]) / Math.sqrt(2));
        c = (float) ((matrix[2][0] - matrix[2][1]) / Math.sqrt(2));

        j = setPoleCubic(a, b, c, p110, j);
        a = (float) ((matrix[0][0] + matrix[0][2]) / Math.sqrt(2));
        b = (float) ((matrix[1][0] + matrix[1][2]) / Math.sqrt(2));
        c = (float) ((matrix[2][0] + matrix[2][2]) / Math.sqrt(2));
        j = setPoleCubic(a, b, c, p110, j);

        a = (float) ((matrix[0][0] - matrix[0][2]) / Math.sqrt(2));
        b = (float) ((matrix[1][0] - matrix[1][2]) / Math.sqrt(2));
        c = (float) ((matrix[2][0] - matrix[2][2]) / Math.sqrt(2));

        j = setPoleCubic(a, b, c, p110, j);
        a = (float) ((matrix[0][1] + matrix[0][2]) / Math.sqrt(2));
        b = (float) ((matrix[1][1] + matrix[1][2]) / Math.sqrt(2));
        c = (float) ((matrix[2][1] + matrix[2][2]) / Math.sqrt(2));
        j = setPoleCubic(a, b, c, p110, j);

        a = (float) ((matrix[0][1] - matrix[0][2]) / Math.sqrt(2));
        b = (float) ((matrix[1][1] - matrix[1][2]) / Math.sqrt(2));
        c = (float) ((matrix[2][1] - matrix[2][2]) / Math.sqrt(2));

        j = setPoleCubic(a, b, c, p110, j);

    }

    /**
     * Projects each of the three columns and its opposite, filling all 6 rows.
     */
    private static void setPole001(float[][] matrix, float[][] p001) {
        int j = 0;
        float a = matrix[0][0];
        float b = matrix[1][0];
        float c = matrix[2][0];
        j = setPoleCubic(a, b, c, p001, j);

        a = matrix[0][1];
        b = matrix[1][1];
        c = matrix[2][1];
        j = setPoleCubic(a, b, c, p001, j);

        a = matrix[0][2];
        b = matrix[1][2];
        c = matrix[2][2];
        j = setPoleCubic(a, b, c, p001, j);

    }

    /**
     * Uses four sign combinations of the three columns, scaled by 1/√3. Four calls at two rows
     * each fill all 8 rows.
     */
    private static void setPole111(float[][] matrix, float[][] p111) {
        int j = 0;

        float a = (float) ((matrix[0][0] + matrix[0][1] + matrix[0][2]) / Math.sqrt(3));
        float b = (float) ((matrix[1][0] + matrix[1][1] + matrix[1][2]) / Math.sqrt(3));
        float c = (float) ((matrix[2][0] + matrix[2][1] + matrix[2][2]) / Math.sqrt(3));
        j = setPoleCubic(a, b, c, p111, j);

        a = (float) ((matrix[0][0] - matrix[0][1] + matrix[0][2]) / Math.sqrt(3));
        b = (float) ((matrix[1][0] - matrix[1][1] + matrix[1][2]) / Math.sqrt(3));
        c = (float) ((matrix[2][0] - matrix[2][1] + matrix[2][2]) / Math.sqrt(3));
        j = setPoleCubic(a, b, c, p111, j);

        a = (float) ((-matrix[0][0] + matrix[0][1] + matrix[0][2]) / Math.sqrt(3));
        b = (float) ((-matrix[1][0] + matrix[1][1] + matrix[1][2]) / Math.sqrt(3));
        c = (float) ((-matrix[2][0] + matrix[2][1] + matrix[2][2]) / Math.sqrt(3));
        j = setPoleCubic(a, b, c, p111, j);

        a = (float) ((-matrix[0][0] - matrix[0][1] + matrix[0][2]) / Math.sqrt(3));
        b = (float) ((-matrix[1][0] - matrix[1][1] + matrix[1][2]) / Math.sqrt(3));
        c = (float) ((-matrix[2][0] - matrix[2][1] + matrix[2][2]) / Math.sqrt(3));
        j = setPoleCubic(a, b, c, p111, j);

    }

    private static void setOMPolar(float[][] polarCoord, float[][] pole001, float[][] pole110, float[][] pole111) {
        setOMPolarValue(polarCoord, pole001, 6);
        setOMPolarValue(polarCoord, pole110, 12);
        setOMPolarValue(polarCoord, pole111, 8);
    }


    /**
     * Size selects the output row: 6 gives row 0, 12 gives row 1 and 8 gives row 2. Any other size
     * writes row 0.
     */
    private static void setOMPolarValue(float[][] polarValue, float[][] pole, int size) {
        // Poles whose squared distance is 100 or more are never chosen. If every pole is that far
        // out, the point stays at (0, 0), giving angle fraction 1/6 and distance 0.
        float mindistance = 100;
        float currX = 0;
        float currY = 0;
        int index = 0;
        switch (size) {
        case 6:
            index = 0;
            break;
        case 8:
            index = 2;
            break;
        case 12:
            index = 1;
            break;
        }
        for (int i = 0; i < size; i++) {
            float distance = pole[i][0] * pole[i][0] + pole[i][1] * pole[i][1];
            if (mindistance > distance) {
                // The chosen pole is negated before its angle is taken. For example, pole (0.1, 0)
                // becomes (-0.1, 0), and atan2 then gives π.
                currX = -pole[i][0];
                currY = -pole[i][1];
                mindistance = distance;
            }
        }
        float cAngle = (float) Math.atan2(currY, currX);
        cAngle += (float) (Math.PI / 3.0);
        // Java's % keeps the sign, so the fraction below lies between -1/3 and 2/3. Continuing the
        // example, π + π/3 = 4π/3 stays 4π/3, and dividing by 2π gives 2/3 with distance 0.1.
        cAngle = (float) (cAngle % (2 * Math.PI));
        cAngle = (float) (cAngle / (2 * Math.PI));
        float cDistance = (float) Math.pow((currX * currX + currY * currY), 0.5);
        polarValue[index][0] = cAngle;
        polarValue[index][1] = cDistance;
    }

}
