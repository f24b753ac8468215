package app.editor;

import app.util.Logger;
import java.util.Properties;

class TagParser
{
	private static int	logLevel = 5;

	public static Properties findTagProperties( Tokenizer tokenizer, String tagname )
	{
		Logger.log( logLevel, "Search tag.. " + tagname );
		String token = "";
		boolean found = false;
		// The outer loop looks only at the token right after each "<". A tag name that shows up
		// anywhere else is never matched.
		while ( tokenizer.hasMoreTokens() && !token.equals( tagname ) )
		{
			Logger.log( logLevel, "Search <.. " );
			while ( tokenizer.hasMoreTokens() && !token.equals( "<" ) )
			{
				try
				{
					token = tokenizer.nextToken();
				}
				catch ( Exception e )
				{
					// keep the previous token and try again
				}
			}
			if ( !tokenizer.hasMoreTokens() )
			{
				return null;		//tag not found
			}
			try
			{
				// If the tokenizer throws here, the "<" is kept as the token, and the next pass of
				// the inner loop starts right after it.
				token = tokenizer.nextToken();	// the tag maybe
			}
			catch ( Exception e )
			{
				// keep the previous token
			}
		}
		found = token.equals( tagname );
		if ( found == false )
		{
			Logger.log( logLevel, "Tag not found !" );
			return null;		//tag not found
		}
		else
		{
			Logger.log( logLevel, "Tag found, search key value pairs.. " + tagname );
			// This is always true here, because found was just checked; the else branch cannot
			// run.
			if ( token.equals( tagname ) )
			{
				Properties properties = new Properties();
				readAttributes( tokenizer, properties );
				return properties;
			}
			else
			{
				return null;	// element name does not match
			}
		}
	}	// findTagProperties

	/**
	 * Collects the text read while searching for the given tag.
	 *
	 * @param tokenizer the tokenizer
	 * @param tagName the tag name
	 *
	 * @return the collected text, or null if the tag was not found
	 */
	public static String readTagText( Tokenizer tokenizer, String tagName )
	{
		StringBuffer stringBuffer = new StringBuffer();
		/*
		 * search for the element tag
		 */
		Logger.log( logLevel, "Search tag.. " + tagName );
		String token = "";
		boolean found = false;

		while ( tokenizer.hasMoreTokens() && !token.equals( tagName ) )
		{
			Logger.log( logLevel, "Search <.. " );
			while ( tokenizer.hasMoreTokens() && !token.equals( "<" ) )
			{
				try
				{
					token = tokenizer.nextToken();
				}
				catch ( Exception e )
				{
					// keep the previous token
				}
				// Every token before the tag is added except "<". The token after a "<" is also
				// added unless it matches, so the text is without the angle brackets.
				if ( !token.equals( "<" ) )
				{
					stringBuffer.append( token );
				}
			}
			if ( !tokenizer.hasMoreTokens() )
			{
				return null;		//tag not found
			}
			try
			{
				token = tokenizer.nextToken();	// the tag maybe
			}
			catch ( Exception e )
			{
				// keep the previous token
			}
			if ( !token.equals( tagName ) )
			{
				stringBuffer.append( token );
			}
		}
		found = token.equals( tagName );
		if ( !found )
		{
			Logger.log( logLevel, "Tag not found !" );
			return null;
		}
		Logger.log( logLevel, "Tag found, search key value pairs.. " + tagName );
		if ( !token.equals( tagName ) )
		{
			return stringBuffer.toString();
		}
		Properties properties = new Properties();
		readAttributes( tokenizer, properties );
		return stringBuffer.toString();
	}

	public static String readTagWithProperties( Tokenizer tokenizer, Properties properties )
	{
		String tagName = "";
		Logger.log( logLevel, "Search tag.. " );
		String token = "";
		Logger.log( logLevel, "Search <.. " );

		while ( tokenizer.hasMoreTokens() && !token.equals( "<" ) )	// skip tokens until next "<"
		{
			try
			{
				token = tokenizer.nextToken();
			}
			catch ( Exception exception )
			{
				// keep the previous token
			}
		}
		// A "<" that is the last token still returns null, since no tag name can follow it.
		if ( !tokenizer.hasMoreTokens() )
		{
			return null;		//tag not found
		}
		try
		{
			tagName = tokenizer.nextToken();	// the tag name
		}
		catch ( Exception exception )
		{
			// keep the empty tag name
		}
		Logger.log( logLevel, "Tag " + tagName + " found, search key value pairs.. " + tagName );
		// Attributes are read only up to the first ">"; the tag name itself is taken as-is, so for
		// a closing tag it would be "/" or similar.
		readAttributes( tokenizer, properties );
		return tagName;
	}	// readTagWithProperties

	private static void readAttributes( Tokenizer tokenizer, Properties attributes )
	{
		String name = "";
		while ( tokenizer.hasMoreTokens() )
		{
			// Starting with "\n" makes the whitespace loop read at least one token. A
			// single-quoted or unquoted value is not recognised by readQuotedValue.
			String token = "\n";
			// skip whitespace until the attribute name
			while ( tokenizer.hasMoreTokens()
					&& ( token.equals( "\t" ) || token.equals( "\n" ) || token.equals( "\r" ) || token.equals( " " ) || token.equals( "\f" ) ) )
			{
				try
				{
					token = tokenizer.nextToken();
				}
				catch ( Exception exception )
				{
					// A failing token leaves token unchanged, so with a tokenizer that keeps
					// throwing this loop does not end.
					continue;
				}
				Logger.log( logLevel, "Examin token " + token );
			}
			if ( token.equals( ">" ) )
			{
				return;
			}
			name = token;
			Logger.log( logLevel, "Found name: " + name );
			if ( !tokenizer.hasMoreTokens() )
			{
				return;
			}
			// read until "=" or the end of the tag
			while ( tokenizer.hasMoreTokens() && !token.equals( "=" ) && !token.equals( ">" ) )
			{
				try
				{
					token = tokenizer.nextToken();
				}
				catch ( Exception exception )
				{
					// keep the previous token
				}
			}
			// An attribute without "=" ends the whole tag read, and the name found before it is
			// dropped.
			if ( token.equals( ">" ) )
			{
				return;
			}
			String value = readQuotedValue( tokenizer );
			if ( value == null )
			{
				return;		// ">" came before a quoted value
			}
			attributes.setProperty( name, value );
		}
	}

	/**
	 * Returns null when ">" comes before an opening quote, which is how callers detect the end of
	 * the tag. Tokens between the quotes are joined unchanged, so a tokenizer that returns spaces
	 * keeps them in the value.
	 */
	private static String readQuotedValue( Tokenizer tokenizer )
	{
		String quotedValue = "", token = "";

		// skip until the opening quote
		while ( tokenizer.hasMoreTokens() && !token.equals( "\"" ) )
		{
			try
			{
				token = tokenizer.nextToken();
				if ( token.equals( ">" ) )
				{
					return null;	// end of tag reached
				}
			}
			catch ( Exception exception )
			{
				// keep the previous token
			}
		}
		token = "";
		// collect everything up to the closing quote
		while ( tokenizer.hasMoreTokens() && !token.equals( "\"" ) )
		{
			try
			{
				token = tokenizer.nextToken();
				if ( !token.equals( "\"" ) )
				{
					quotedValue += token;
				}
			}
			catch ( Exception exception )
			{
				// keep the previous token
			}
		}
		return quotedValue;
	}
}
