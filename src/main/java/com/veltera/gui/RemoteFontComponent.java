/*
 * Remote handle to a font that answers its properties and text measurements, or returns them all
 * at once as a serializable DescribeFont; destroy releases the handle.
 */
package com.veltera.gui;

import java.io.IOException;
import java.util.Map;

public interface RemoteFontComponent extends PicobolRemoteObject {
	public final String rcsid = "$Id: RemoteFontComponent.java,v 1.3 2007/01/12 16:54:06 devone Exp $";
	String getFamily() throws IOException;
	String getName() throws IOException;
	int getStyle() throws IOException;
	int getSize() throws IOException;
	Map getAttributes() throws IOException;
	boolean isBold() throws IOException;
	boolean isItalic() throws IOException;
	boolean isFixedPitch() throws IOException;
	int computeScreenWidth(String str) throws IOException;
	float computeScreenSizes(String str) throws IOException;
	int getHeight() throws IOException;
	void destroy() throws IOException;
	DescribeFont getDescribeFont() throws IOException;
}
