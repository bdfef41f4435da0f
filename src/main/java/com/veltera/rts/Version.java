/*
 * Reports version information for the runtime and checks objects against it. The main method
 * prints configured version and license properties, then the version of each class named on the
 * command line. Static fields read their numbers from RuntimeProperties once, when the class
 * loads. checkVersion compares an object's declared versions with those numbers.
 */
package com.veltera.rts;

/**
 * Returns Veltera version number.
 */ 
public class Version implements RuntimeErrorsNumbers {
    public final String rcsid = "$Id: Version.java,v 1.48 2009/03/23 11:22:08 user2 Exp $";

    public final static int major=RuntimeProperties.getVersionNumber();
    public final static int minor=RuntimeProperties.getReleaseNumber();
    public final static int spack=RuntimeProperties.getSpNumber();
    final static int build=RuntimeProperties.getBuildMainNumber();
    public final static String csVersion = "0019";

    /**
     * Prints version and license info; with arguments, prints the version of each given class. 
     */
    public static void main(String argv[]) {
        System.out.println(Config.getProperty(".runtime.version","version unknown"));
	System.out.println("DB "+Config.getProperty(".file.index.version","version unknown"));
	System.out.println("C/S Version "+Config.getProperty(".runtime.cs.version","c/s version unknown"));
	System.out.println("License info "+Config.getProperty(".licinfo","cracked version!"));
	if (Config.getProperty(".expired",true)) System.out.println("License expired!");
        // Class reporting happens only when arguments are given, and System.exit is called only in
        // that branch.
        if (argv.length>0) {
            for (int i=0;i<argv.length;i++) {
                try {
                    // Lets a file name be passed. For example, "a.B.class" loses its six-character
                    // ".class" suffix and becomes "a.B".
                    if (argv[i].endsWith(".class")) {
                        argv[i]=argv[i].substring(0,argv[i].length()-6);
                    }
                    Class clazz=Class.forName(argv[i]);
                    // Only the three checked exceptions caught below are printed; after them the
                    // loop goes on to the next argument.
                    Object obj=clazz.newInstance();
                    if (obj instanceof VelteraClass) {
			            VelteraClass ic=(VelteraClass)obj;
                        System.out.println(argv[i]+" version#"+ic.velteraVersion()+" require#"+ic.velteraRequired());
                    } else {
                        System.out.println(argv[i]+" not Veltera object");
                    }
                } catch (ClassNotFoundException e) {
                    System.out.println(e);
                } catch (InstantiationException e) {
                    System.out.println(e);
                } catch (IllegalAccessException e) {
                    System.out.println(e);
                }
            }
            System.exit(0);
        }
    }

	public static String getVersion() {
		return RuntimeProperties.getFullVersionNumber();
	}

	public static String getCsVersion() {
		return csVersion;
	}
    
    public static void checkVersion(VelteraClass velteraObject) {
        // Error 13 is raised when the object's version is below 261 or when it requires a build
        // later than this runtime's. For example, an object that requires build 50 fails under
        // build 40.
        if (velteraObject.velteraVersion()<261||velteraObject.velteraRequired()>build) 
            throw new VelteraRuntimeException(13, "rts="+RuntimeProperties.getFullVersionNumber()+",obj="+velteraObject.velteraVersion());
    }
}
