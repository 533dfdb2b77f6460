package com.zenmeren.core.internal.framing;

import java.io.InputStream;
import java.io.OutputStream;

interface StreamFactory {
    /**
     * Interface fields are static and final, so both instances are shared and created once.
     */
    StreamFactory defaultFactory = new DefaultStreamFactory();
    StreamFactory alternateFactory = new AlternateStreamFactory();

    StreamReader wrapInput(InputStream inputStream, boolean flag);

    StreamWriter wrapOutput(OutputStream outputStream, boolean flag);
}
