// Stand-in for the network channel's request: a GET of one URL.
package anetwork.channel;

import java.net.URI;

public interface Request {
    URI getUri();

    boolean getFollowRedirects();

    void setFollowRedirects(boolean follow);
}
