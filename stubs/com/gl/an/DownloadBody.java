/* Stand-in for com.gl.an.DownloadBody (leritas download response body). */
package com.gl.an;

import java.io.InputStream;

/** A downloaded body's stream. */
public class DownloadBody {
    private final InputStream stream;

    public DownloadBody(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getStream() {
        return stream;
    }
}
