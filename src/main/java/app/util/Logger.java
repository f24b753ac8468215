package app.util;

/**
 * Prints messages whose level is at or below the threshold. The threshold is -1 by default, so
 * nothing is printed.
 */
public final class Logger
{
	public static int threshold = -1;

	public static void log( int level, String message )
	{
		// While the threshold stays -1, level 0 or above never prints.
		if ( level <= threshold )
		{
			System.err.println( message );
		}
	}
}
