/*
 * Pairs a brick's type, fixed at construction, with changeable extra data and a position record
 * that this brick owns.
 */
package yang.brickfw;

/**
 * One item of a BrickRecyclerView: its type, which picks the builder, and the extra data its view
 * shows.
 */
public class BrickInfo {

    private final String type;
    private Object extra;
    /**
     * Made once per brick and handed out by reference, so whoever holds it sees later index
     * updates.
     */
    private final BrickPositionInfo positionInfo = new BrickPositionInfo();

    public BrickInfo(String type) {
        // The brick starts with no extra data, that is, null.
        this(type, null);
    }

    public BrickInfo(String type, Object extra) {
        this.type = type;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Kept up to date by the BrickRecyclerView that holds this brick.
     */
    public BrickPositionInfo getPositionInfo() {
        return positionInfo;
    }
}
