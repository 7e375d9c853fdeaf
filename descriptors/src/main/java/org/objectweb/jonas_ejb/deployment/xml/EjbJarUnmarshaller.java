/*
 * Reads an ejb-jar descriptor from a file, stream or reader and hands the parse to
 * EjbJarImpl.unmarshal, returning the resulting EjbJar. Before each parse it copies its own static
 * entity resolver and error handler onto EjbJarImpl's static fields. If no error handler is set
 * and validation is on, it installs an EjbJarDefaultErrorHandler instead. Overloads without a
 * validate flag read it from a system property.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

public class EjbJarUnmarshaller {
//--- Attributes
	private static EntityResolver entityResolver;
	private static ErrorHandler errorHandler;

//--- Methods
	public static void setEntityResolver(EntityResolver newEntityResolver)
	{
		EjbJarUnmarshaller.entityResolver = newEntityResolver;
	}

	public static void setErrorHandler(ErrorHandler newErrorHandler)
	{
		EjbJarUnmarshaller.errorHandler = newErrorHandler;
	}

	public static EjbJar unmarshal(File file) throws IOException
	{
		// The stream overload it calls reads the validation property, so the File overloads behave
		// like the stream ones.
		return unmarshal(new FileInputStream(file));
	}

	public static EjbJar unmarshal(File file, boolean validate) throws IOException
	{
		return unmarshal(new FileInputStream(file), validate);
	}

	public static EjbJar unmarshal(InputStream stream) throws IOException
	{
		return unmarshal(stream, validation());
	}

	public static EjbJar unmarshal(InputStream stream, boolean validate) throws IOException
	{
		useHandlers(validate);
		return EjbJarImpl.unmarshal(stream, validate);
	}

	public static EjbJar unmarshal(Reader reader) throws IOException
	{
		return unmarshal(reader, validation());
	}

	public static EjbJar unmarshal(Reader reader, boolean validate) throws IOException
	{
		useHandlers(validate);
		return EjbJarImpl.unmarshal(reader, validate);
	}

	private static boolean validation()
	{
		boolean validate = false;
		String defaultValue = "false";
		// Only a case-insensitive "true" enables validation; any other value, or an unset
		// property, gives false.
		String propertyValue = System.getProperty("org.enhydra.zeus.validation", defaultValue);
		if (propertyValue.equalsIgnoreCase("true"))
		{
			validate = true;
		}
		return validate;
	}

	private static void useHandlers(boolean validate)
	{
		// A null resolver or handler is not copied, so EjbJarImpl keeps whatever it already holds
		// from an earlier call.
		if (entityResolver != null)
		{
			EjbJarImpl.setEntityResolver(entityResolver);
		}
		if (errorHandler != null)
		{
			EjbJarImpl.setErrorHandler(errorHandler);
		}
		else if (validate)
		{
			EjbJarImpl.setErrorHandler(new EjbJarDefaultErrorHandler());
		}
	}

}
