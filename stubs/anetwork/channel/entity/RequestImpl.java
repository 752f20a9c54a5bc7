// Stand-in for the network channel's request class.
package anetwork.channel.entity;

import java.net.URI;

import anetwork.channel.Request;

public class RequestImpl implements Request {
    private final URI uri;
    private boolean followRedirects;

    public RequestImpl(URI uri) {
        this.uri = uri;
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public boolean getFollowRedirects() {
        return followRedirects;
    }

    @Override
    public void setFollowRedirects(boolean follow) {
        this.followRedirects = follow;
    }
}
