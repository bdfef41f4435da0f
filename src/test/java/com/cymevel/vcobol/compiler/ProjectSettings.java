package com.cymevel.vcobol.compiler;

/** The project settings the compiler facades read: a java.beans document of a ProjectSettingList and its modes. */
public final class ProjectSettings
{
	/** The package of the newer facade's settings classes. */
	public static final String NEWER = "com.vcobol.plugins.editor.util.";
	/** The package of the older facade's settings classes. */
	public static final String OLDER = "com.veltera.plugins.editor.util.";
	/** The value of a flag option that is set. */
	public static final String SET = "___vcobol.option.true";

	private ProjectSettings()
	{
	}

	/** The settings of the classes of prefix, each mode its name followed by its properties as key and value pairs. */
	public static String xml(String prefix, String[]... modes)
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><java class=\"java.beans.XMLDecoder\"><object class=\"")
				.append(prefix).append("ProjectSettingList\"><void property=\"name\"><string>p</string></void>");
		for (String[] mode : modes)
		{
			xml.append("<void method=\"setProperties\"><string>").append(mode[0]).append("</string><object class=\"java.util.Hashtable\">");
			for (int i = 1; i < mode.length; i += 2)
				xml.append("<void method=\"put\"><string>").append(mode[i]).append("</string><string>").append(mode[i + 1]).append("</string></void>");
			xml.append("</object></void>");
		}
		return xml.append("</object></java>").toString();
	}
}
