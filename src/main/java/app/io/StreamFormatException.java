package app.io;

import java.io.IOException;

/**
 * Thrown when a stream does not hold the expected format.
 */
public class StreamFormatException extends IOException
{
    /**
     * No message, so getMessage returns null.
     */
    public StreamFormatException()
    {
    }

    public StreamFormatException(String message)
    {
        super(message);
    }
}
