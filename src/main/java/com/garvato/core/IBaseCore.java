package com.garvato.core;

/**
 * A core: one implementation per interface, created by {@link CoreFactory} when it is first asked
 * for.
 */
public interface IBaseCore {
}
