package app.editor;

import java.util.StringTokenizer;

/**
 * Splits markup into tokens. "<", ">", "=", the double quote and each single whitespace
 * character come back as tokens of their own.
 */
class Tokenizer extends StringTokenizer
{
	Tokenizer( String text )
	{
		// With true, each delimiter comes back as a one-character token.
		super( text, "<>=\" \t\n\r\f", true );
	}
}
