// Stand-in for the network channel's response: the HTTP status (-1 when no answer came) and the body.
package anetwork.channel;

public interface Response {
    int getStatusCode();

    byte[] getBytedata();
}
