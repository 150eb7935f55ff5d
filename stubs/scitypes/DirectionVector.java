package scitypes;

/**
 * Stand-in for the scitypes library's DirectionVector, which no registry here serves. Only the
 * members this project calls: a distance and a direction (a fraction of a turn).
 */
public class DirectionVector {

    private float distance;
    private float direction;

    public DirectionVector(float distance, float direction) {
        this.distance = distance;
        this.direction = direction;
    }

    public float getDistance() {
        return distance;
    }

    public float getDirection() {
        return direction;
    }
}
