package com.garvato.core.server;

public class ServerException extends Exception {
    /**
     * Constructs a new {@code Exception} that includes the current stack
     * trace.
     */
    public ServerException(int ret) {
        // The message holds only the server code: ret 5 gives "ret:5".
        super(String.format("ret:%d", ret));
    }
}
