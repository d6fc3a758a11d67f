package com.garvato.core.social.data;

/**
 * A row of the game play page (banner, title, live, margin, error), in display order.
 */
public class GamePlayTypeSuper {
}
