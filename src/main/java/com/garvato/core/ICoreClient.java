package com.garvato.core;

/**
 * A client interface of a core: the names of its notifications. Objects receive them through
 * methods marked with {@link CoreEvent} once they are added with CoreManager.addClient.
 */
public interface ICoreClient {
}
