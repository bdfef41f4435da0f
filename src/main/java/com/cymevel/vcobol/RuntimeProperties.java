/*
 * Static accessors for product and runtime version settings read from the
 * com.cymevel.vcobol.runtime resource bundle, plus a command-line entry point that prints one of
 * them. The bundle is loaded once when the class initializes, and each getter looks up its key
 * again on every call.
 */
package com.cymevel.vcobol;

import java.util.ResourceBundle;

public class RuntimeProperties
{
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.cymevel.vcobol.runtime");

	public static String getProductCopyright()
	{
		String ret = rb.getString("product.copyright");
		return ret;
	}

	public static String getProductDisplayName()
	{
		String ret = rb.getString("product.displayname");
		return ret;
	}
	
	public static String getProductFolderName()
	{
		String ret = rb.getString("product.foldername");
		return ret;
	}

	public static int getVersionNumber()
	{
		String s = rb.getString("runtime.version.number");
		
		// A non-numeric version or release value throws NumberFormatException.
		int ret = Integer.parseInt(s);
		return ret;
	}
	
	public static int getReleaseNumber()
	{
		String s = rb.getString("runtime.release.number");
		
		int ret = Integer.parseInt(s);
		return ret;
	}

	public static int getMaintenanceNumber()
	{
		String s = rb.getString("runtime.maintenance.number");
		
		int ret;
		try
		{
			ret = Integer.parseInt(s);
		}
		catch (NumberFormatException nfe)
		{
			// Unlike the version and release values, a non-numeric maintenance value falls back to
			// 999999 instead of throwing.
			ret = 999999;
		}
		return ret;
	}

	public static String getFullVersionNumber()
	{
		// For example, version 3, release 1 and maintenance 7 give "3.1.7".
		return getVersionNumber() + "." + getReleaseNumber() + "." + getMaintenanceNumber();
	}
	
	
	public static void main(String[] args)
	{
		String ret;
		
		// Exactly one recognised flag selects a single value; no arguments, extra arguments or an
		// unknown flag print the display name, an underscore and the full version.
		if (args.length == 1)
		{
			if (args[0].equals("-v"))
			{
				ret = getFullVersionNumber();
			}
			else if (args[0].equals("-n"))
			{
				ret = getProductDisplayName();
			}
			else if (args[0].equals("-f"))
			{
				ret = getProductFolderName();
			}
			else if (args[0].equals("-c"))
			{
				ret = getProductCopyright();
			}
			else if (args[0].equals("-major-version"))
			{
				ret = Integer.toString(getVersionNumber());
			}
			else if (args[0].equals("-minor-version"))
			{
				ret = Integer.toString(getReleaseNumber());
			}
			else
			{
				ret = getProductDisplayName() + "_" + getFullVersionNumber();
			}
		}
		else
		{
			ret = getProductDisplayName() + "_" + getFullVersionNumber();
		}

		System.out.println(ret);
	}

}
