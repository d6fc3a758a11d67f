package com.garvato.core.cavalier;

/**
 * The user's cavalier (guard) status, as the cavalier notifications give it.
 */
public class CavalierInfo {
}
