package com.sy277.app.network;

/**
 * A request that the server answered with an error; message is its text.
 */
public class ServerException extends RuntimeException {
    public final String message;

    public ServerException(String message) {
        super(message);
        this.message = message;
    }
}
