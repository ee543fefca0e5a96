/*
 * Stand-in for aacdecoder's IcyURLStreamHandler, which is not served here: an icy:// URL opens as
 * the HTTP connection to the same host, port and path.
 */
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
    }
}
