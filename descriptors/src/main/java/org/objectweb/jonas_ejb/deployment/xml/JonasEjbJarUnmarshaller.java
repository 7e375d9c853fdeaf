/*
 * Static entry point that reads a jonas-ejb-jar document into a JonasEjbJar through
 * JonasEjbJarImpl. The File overloads pass on an opened stream, and the stream and reader
 * overloads call useHandlers before delegating. useHandlers copies this class's resolver and error
 * handler onto JonasEjbJarImpl's static settings. All these settings are static, so they affect
 * every later call in the process.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

public class JonasEjbJarUnmarshaller {
//--- Attributes
	private static EntityResolver entityResolver;
	/**
	 * Null until set; a null value leaves JonasEjbJarImpl's own setting as it is.
	 */
	private static ErrorHandler errorHandler;

//--- Methods
	public static void setEntityResolver(EntityResolver newEntityResolver)
	{
		JonasEjbJarUnmarshaller.entityResolver = newEntityResolver;
	}

	public static void setErrorHandler(ErrorHandler newErrorHandler)
	{
		JonasEjbJarUnmarshaller.errorHandler = newErrorHandler;
	}

	public static JonasEjbJar unmarshal(File file) throws IOException
	{
		// Passes no flag, so validation is decided by the system property read in validation().
		return unmarshal(new FileInputStream(file));
	}

	public static JonasEjbJar unmarshal(File file, boolean validate) throws IOException
	{
		return unmarshal(new FileInputStream(file), validate);
	}

	public static JonasEjbJar unmarshal(InputStream stream) throws IOException
	{
		// Without an explicit flag, the org.enhydra.zeus.validation system property is read again
		// on each call.
		return unmarshal(stream, validation());
	}

	public static JonasEjbJar unmarshal(InputStream stream, boolean validate) throws IOException
	{
		useHandlers(validate);
		return JonasEjbJarImpl.unmarshal(stream, validate);
	}

	public static JonasEjbJar unmarshal(Reader reader) throws IOException
	{
		return unmarshal(reader, validation());
	}

	public static JonasEjbJar unmarshal(Reader reader, boolean validate) throws IOException
	{
		useHandlers(validate);
		return JonasEjbJarImpl.unmarshal(reader, validate);
	}

	private static boolean validation()
	{
		boolean validate = false;
		String defaultValue = "false";
		String propertyValue = System.getProperty("org.enhydra.zeus.validation", defaultValue);
		// Only "true", in any letter case, turns validation on; an absent property or any other
		// value leaves it off.
		if (propertyValue.equalsIgnoreCase("true"))
		{
			validate = true;
		}
		return validate;
	}

	private static void useHandlers(boolean validate)
	{
		// Handlers are copied only when set, so earlier ones on JonasEjbJarImpl stay in force. A
		// default error handler installed for a validating call also remains for later calls.
		if (entityResolver != null)
		{
			JonasEjbJarImpl.setEntityResolver(entityResolver);
		}
		if (errorHandler != null)
		{
			JonasEjbJarImpl.setErrorHandler(errorHandler);
		}
		else if (validate)
		{
			JonasEjbJarImpl.setErrorHandler(new JonasEjbJarDefaultErrorHandler());
		}
	}

}
