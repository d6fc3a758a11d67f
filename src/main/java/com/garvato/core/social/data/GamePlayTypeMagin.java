package com.garvato.core.social.data;

/**
 * A blank margin row between the sections of the game play page.
 */
public class GamePlayTypeMagin extends GamePlayTypeSuper {
}
