package com.garvato.core;

/**
 * The live navigation's URL builders and type checks, held as static methods by
 * {@link LivingCoreConstant}.
 */
public interface ILivingCoreConstant {
}
