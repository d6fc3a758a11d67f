package com.garvato.core.social.data;

/**
 * The row shown when the game play page's data cannot be read.
 */
public class GamePlayTypeError extends GamePlayTypeSuper {
}
