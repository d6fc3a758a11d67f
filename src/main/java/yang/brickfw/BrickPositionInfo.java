/*
 * Records a brick's index. Only code in this package can set it, and it starts at 0.
 */
package yang.brickfw;

/**
 * Where a brick stands in its list.
 */
public class BrickPositionInfo {

    private int idxInGlobal;

    public int getIdxInGlobal() {
        return idxInGlobal;
    }

    void setIdxInGlobal(int idxInGlobal) {
        this.idxInGlobal = idxInGlobal;
    }
}
