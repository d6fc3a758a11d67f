/*
 * Receives a DecorationInfo and calls its divider setters to ask for padding and dividers.
 */
package yang.brickfw;

/**
 * Implemented by a brick view or holder that asks for padding and dividers around its item.
 */
public interface IDecoration {
    void updateDecoration(DecorationInfo decorationInfo);
}
