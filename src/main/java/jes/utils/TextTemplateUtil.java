/*
 * Renders Velocity templates found on the classpath with a map as the model. A single engine is
 * configured once when the class loads.
 */
package jes.utils;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Velocity templates from the classpath.
 */
public class TextTemplateUtil {

	private static final VelocityEngine ENGINE = new VelocityEngine();

	static {
		ENGINE.setProperty(RuntimeConstants.RESOURCE_LOADERS, "classpath");
		ENGINE.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
		ENGINE.setProperty(RuntimeConstants.INPUT_ENCODING, "UTF-8");
		ENGINE.init();
	}

	public static String mergingByClassPath(String path, Map<String, Object> model) {
		// Strips one leading slash because the classpath loader resolves names without it, so
		// /mail/x.vm and mail/x.vm find the same template.
		Template template = ENGINE.getTemplate(path.startsWith("/") ? path.substring(1) : path, "UTF-8");
		StringWriter out = new StringWriter();
		template.merge(new VelocityContext(model), out);
		return out.toString();
	}
}
