/*
 * Tests TagParser's static readers over a Tokenizer. findTagProperties returns the attributes of
 * the first tag with a given name, readTagText returns the text before it, and
 * readTagWithProperties reads the next tag's name and fills the given properties. Each call
 * consumes tokens, so repeated calls on one tokenizer continue where the previous one stopped.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class TagParserTest
{
	@Test
	void findTagPropertiesReadsTheAttributesOfTheNamedTag()
	{
		// Newline, tab, carriage return and form feed between the name, the equals sign and the
		// value are all accepted; only the option tag's two attributes are returned, and null
		// comes back when the tag never appears.
		Properties p = TagParser.findTagProperties( new Tokenizer( "<x a=\"1\"> text <option\n\tname\r=\f\"size\"  value=\"12\" >" ), "option" );
		assertEquals( 2, p.size() );
		assertEquals( "size", p.getProperty( "name" ) );
		assertEquals( "12", p.getProperty( "value" ) );
		assertNull( TagParser.findTagProperties( new Tokenizer( "<x a=\"1\"> text" ), "option" ) );
	}

	@Test
	void findTagPropertiesMatchesOnlyTheNameAfterAnOpeningBracket()
	{
		// The name as plain text or as an attribute value does not match; only a tag name directly
		// after "<" does.
		assertNull( TagParser.findTagProperties( new Tokenizer( "option <b x=\"option\"> option" ), "option" ) );
		Properties p = TagParser.findTagProperties( new Tokenizer( "<b x=\"option\"><option k=\"a b\">" ), "option" );
		assertEquals( "a b", p.getProperty( "k" ) );
	}

	@Test
	void readTagTextGivesTheTextBeforeTheTag()
	{
		// The text keeps its trailing space; if the tag is missing the result is null, even when
		// the name occurs as a plain word.
		assertEquals( "hello world ", TagParser.readTagText( new Tokenizer( "hello world <b>bold" ), "b" ) );
		assertNull( TagParser.readTagText( new Tokenizer( "hello world <i>" ), "b" ) );
		assertEquals( "lead ", TagParser.readTagText( new Tokenizer( "lead <b size=\"3\">bold</b> tail" ), "b" ) );
		assertNull( TagParser.readTagText( new Tokenizer( "plain text b" ), "b" ) );
	}

	@Test
	void readTagTextStopsAtTheEndOfTheTag()
	{
		Tokenizer tokenizer = new Tokenizer( "<b size=\"3\">bold <i a=\"1\" b=\"2\" c=\"3\">x <u k=v>y <s>" );
		// The tag opens the input, so the first result is empty; quoted and unquoted attributes
		// are skipped before the next text.
		assertEquals( "", TagParser.readTagText( tokenizer, "b" ) );
		assertEquals( "bold ", TagParser.readTagText( tokenizer, "i" ) );
		assertEquals( "x ", TagParser.readTagText( tokenizer, "u" ) );
		assertEquals( "y ", TagParser.readTagText( tokenizer, "s" ) );
	}

	@Test
	void readTagTextDropsOnlyTheOpeningBrackets()
	{
		// Only the "<" signs of the inner tags are dropped; their ">" and "/" stay in the text.
		assertEquals( "a i>x/i> ", TagParser.readTagText( new Tokenizer( "a <i>x</i> <b>" ), "b" ) );
	}

	@Test
	void readTagWithPropertiesReadsTagAfterTag()
	{
		Tokenizer tokenizer = new Tokenizer( "<font size=\"3\" face=\"serif\">text<br>" );
		Properties p = new Properties();
		assertEquals( "font", TagParser.readTagWithProperties( tokenizer, p ) );
		assertEquals( "3", p.getProperty( "size" ) );
		assertEquals( "serif", p.getProperty( "face" ) );
		Properties q = new Properties();
		assertEquals( "br", TagParser.readTagWithProperties( tokenizer, q ) );
		assertTrue( q.isEmpty() );
		// Null at the end of the input.
		assertNull( TagParser.readTagWithProperties( tokenizer, new Properties() ) );
	}

	@Test
	void readTagWithPropertiesGivesNullForATrailingBracket()
	{
		assertNull( TagParser.readTagWithProperties( new Tokenizer( "text <" ), new Properties() ) );
	}

	@Test
	void attributeWithoutEqualsOrQuotesEndsTheTag()
	{
		Properties p = new Properties();
		// A bare attribute with no equals sign stops the reading, so only a is stored.
		assertEquals( "t", TagParser.readTagWithProperties( new Tokenizer( "<t a=\"1\" flag> <u b=\"2\">" ), p ) );
		assertEquals( 1, p.size() );
		assertEquals( "1", p.getProperty( "a" ) );
		// An unquoted value stores nothing, yet the next call still finds the u tag.
		Tokenizer tokenizer = new Tokenizer( "<t a=1><u b=\"2\">" );
		Properties q = new Properties();
		assertEquals( "t", TagParser.readTagWithProperties( tokenizer, q ) );
		assertTrue( q.isEmpty() );
		assertEquals( "u", TagParser.readTagWithProperties( tokenizer, q ) );
		assertEquals( "2", q.getProperty( "b" ) );
	}

	@Test
	void aFailedTagNameStaysEmpty()
	{
		// Throws once when the tag name token comes back; the result is an empty name, while the
		// attribute a is still read.
		Tokenizer tokenizer = new Tokenizer( "<t a=\"1\">" )
		{
			boolean failed;

			public String nextToken()
			{
				String token = super.nextToken();
				if ( !failed && token.equals( "t" ) )
				{
					failed = true;
					throw new IllegalStateException();
				}
				return token;
			}
		};
		Properties p = new Properties();
		assertEquals( "", TagParser.readTagWithProperties( tokenizer, p ) );
		assertEquals( "1", p.getProperty( "a" ) );
	}
}
