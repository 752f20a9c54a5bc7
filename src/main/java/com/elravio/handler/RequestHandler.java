package com.elravio.handler;

import com.elravio.net.Request;

import java.io.IOException;

/**
 * One way of loading a font (file, network ...). The hunter asks each handler in turn whether it
 * takes the request; handle returns null when the font could not be had.
 */
public abstract class RequestHandler {

    public abstract boolean canHandleThisRequest(Request request);

    public abstract Result handle(Request request) throws IOException;
}
