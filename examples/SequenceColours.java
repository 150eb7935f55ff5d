/*
 * Reads each line of the file named by the first argument into a SequenceEntry and prints its
 * scalar values. It then turns the entry's orientation matrix into three pole positions and prints
 * each pole's distance, direction and RGB colour, one line at a time.
 */
import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import ca.dratalix.process.xrd.util.Orientation;
import ca.dratalix.process.xrd.util.SequenceEntry;
import scitypes.DirectionVector;

/**
 * Example caller: reads a file of record lines and prints, for each line, its values and the
 * distance, direction and colour of its 001, 110 and 111 poles. Run after the build with
 * java -cp target/classes examples/SequenceColours.java FILE
 */
public class SequenceColours {

    /**
     * Labels follow the order in which calculatePolarCoordinates returns its poles, so POLES[i]
     * names vectors.get(i).
     */
    private static final String[] POLES = { "001", "110", "111" };

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            SequenceEntry entry = new SequenceEntry(line);
            System.out.println("image " + entry.imageNumber() + " quality " + entry.indexQuality()
                    + " intensity " + entry.averageIntensity() + " background " + entry.background()
                    + " strain " + entry.vonmisesStrain() + " stress " + entry.vonmisesStress());
            List<DirectionVector> vectors = Orientation.calculatePolarCoordinates(entry.orientationMatrix());
            for (int i = 0; i < 3; i++) {
                DirectionVector vector = vectors.get(i);
                // A radius of 1 makes the saturation equal to the pole's distance itself, as
                // OrientationTest expects.
                Color color = Orientation.directionToColor(vector, 1);
                System.out.println("  " + POLES[i] + " distance " + vector.getDistance() + " direction "
                        + vector.getDirection() + " rgb " + color.getRed() + " " + color.getGreen() + " "
                        + color.getBlue());
            }
        }
    }
}
