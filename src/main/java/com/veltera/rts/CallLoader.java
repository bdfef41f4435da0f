/*
 * Resolves call targets to Class objects by searching an ordered list of directories and jar
 * files, caching one URLClassLoader per class file or per jar-and-class pair. getInstance turns a
 * code prefix string into the search list, and loadClass tries each entry in turn, returning the
 * first class that loads. The reload mode is read from config by init in the static initializer,
 * and it decides how this happens: reuse cached loaders, replace a loader when its file's time
 * changes, or send everything through one shared loader that directories are appended to. The
 * static maps repos and fastRepos are shared by every instance. unloadClass closes and drops
 * entries that match wildcard names, and getLoadedClasses reports what is cached, grouped by
 * search path.
 */
package com.veltera.rts;

import com.veltera.logger.Logger;
import com.veltera.logger.LoggerFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * This class allows the run-time system to dynamically load the programs for a
 * call statement.
 */
public class CallLoader {
	public static final String separator = File.separator;
	public static final char separatorChar = File.separatorChar;
	
    /**
     * Appended to a class name to build a file path, and stripped from a file name to get the
     * class name passed to the loader.
     */
    public static final String ext = ".class";

    /**
     * Values of codePrefixReload: 0 keeps loaders until unloadClass drops them, 1 replaces a
     * loader when the file's last-modified time differs from the one captured at load, and 2 loads
     * through one shared loader.
     */
    public static final int RELOAD_ON_DEMAND = 0;
    public static final int RELOAD_WHEN_MODIFIED = 1;
    public static final int RELOAD_ALL_ON_DEMAND = 2;

    /**
     * Keyed by the class name as given to loadClass and filled only in RELOAD_ON_DEMAND, so a
     * repeated call skips the path search entirely.
     */
    private static Map<String,LoaderWithTime> fastRepos = new ConcurrentHashMap<String,LoaderWithTime>();
    /**
     * Keyed by the canonical class file path, or by jar path + "!" + class name, with one loader
     * per key.
     */
    private static Map<String,LoaderWithTime> repos = new ConcurrentHashMap<String,LoaderWithTime>();
    private static int codePrefixReload;
    /**
     * Fallback shared loader for RELOAD_ALL_ON_DEMAND, used only when VelteraSystem holds none.
     * unloadClass replaces it with a fresh one.
     */
    private static SharedClassLoader currentSharedClassLoader;	
    /**
     * Only used as the location argument handed to the coverage engine when loading through the
     * shared loader.
     */
    private static final File DEFAULT_LOC = new File(".");
    
    static{
    	// Runs before any instance exists, so getInstance and loadClass already see the configured
    	// mode.
    	init();
    }
    
    /**
     * One search path entry; isJar is fixed at construction as "is an existing regular file", so a
     * path that is missing at that moment counts as a directory.
     */
    static final class PathItem{
    	final String path;
    	final boolean isJar;
    	
    	PathItem(String p){
    		path = p;
    		isJar = new File(p).isFile();
    	}
    	
    	public final String toString(){
    		return path;
    	}
    }
    
    /**
     * Loader whose URL list grows at run time; addURL is widened to public so appendURLs can add
     * directories after construction.
     */
    public static class SharedClassLoader extends URLClassLoader{
    	SharedClassLoader(){
    		super(new URL[0], getParentClassLoader());
    		if (VelteraSystem.isUnitTest()){
    			//Voglio l'assertEnabled anche se la classe diventa orfana!
    			setDefaultAssertionStatus(true);
    		}
    	}
    	@Override
    	public void addURL(URL url) {
    		super.addURL(url);
    	}
    }
    
    /**
     * Private loader for one class file or one class in a jar, holding the loaded Class and the
     * file time seen at load so RELOAD_WHEN_MODIFIED can detect changes.
     */
    public static class LoaderWithTime extends URLClassLoader {

        final long timestamp;
        final Class clazz;
        private final File classLocation;

        private final String callPath;
        /**
         * Extra names under which this loader was put into fastRepos, so unloadClass can remove
         * those aliases too.
         */
        private Vector<String> fastRepIds = new Vector<String>();
        /**
         * Key of this loader in repos; set only when the loader is created in RELOAD_ON_DEMAND
         * mode.
         */
        private String repId;

        /**
         * The file's own folder becomes the classpath root, so "Foo.class" is loaded as "Foo" from
         * that folder.
         */
        LoaderWithTime(String callPath,File classFolder,File classFile) throws ClassNotFoundException,MalformedURLException{
        	super(new URL[] { classFolder.toURI().toURL() },getParentClassLoader());
        	this.callPath = callPath;
        	classLocation = classFolder;
            String className=classFile.getName();
            className=className.substring(0,className.length()-ext.length());
            timestamp = classFile.lastModified();
            clazz=intLoadClass(className,classLocation,this);
        }
        
        /**
         * If the class is missing, the loader is closed before rethrowing so the jar is released.
         */
        LoaderWithTime(File jarFile,String className) throws ClassNotFoundException,MalformedURLException {
        	super(new URL[] { jarFile.toURI().toURL() },getParentClassLoader());
        	callPath = jarFile.getPath();
        	classLocation = jarFile;
        	timestamp = jarFile.lastModified();
        	Class c;
        	try {
        		c = intLoadClass(className,classLocation,this);
        	} catch (ClassNotFoundException e) {
        		try {
        			close();
        		} catch (IOException ioe) {}
        		throw e;
        	}
        	clazz = c;
        }

		public File getClassLocation() {
			return classLocation;
		}
		
		@Override
		public String toString() {
			return getClass().getName()+"[class location: "+classLocation+"]";
		}
	}

    private final PathItem[] callpath;
    /**
     * Non-null only in RELOAD_ALL_ON_DEMAND mode.
     */
    private final SharedClassLoader sharedClassLoader;
    private final boolean applyCodePath;
    
    private CallLoader(String[] path,boolean applyCodePath,SharedClassLoader scl) {
    	callpath=new PathItem[path.length];
    	for (int i=0; i<callpath.length; i++){
    		callpath[i]=new PathItem(path[i]);
    	}
    	this.applyCodePath=applyCodePath;
    	sharedClassLoader=scl;
    }
    
    /**
     * Rewrites rooted names, then answers from the mode's cache or shared loader, or walks
     * callpath in order and returns the first class found; if every entry fails, the last failure
     * is thrown.
     */
    public Class loadClass(String className) throws ClassNotFoundException {
    	File classFile = new File(className);
		Path p = classFile.toPath();
		Path r = p.getRoot();
		// A drive-less name such as \dir\Foo gets the current drive prepended unless applyCodePath
		// is set; a name such as /dir/Foo loses its leading slash when applyCodePath is set, so it
		// is searched relative to each callpath entry.
		if(r!=null) {
			String rs = r.toString();
			if(rs.equals("\\")) {
				if(!applyCodePath) {
					className = p.toAbsolutePath().getRoot().toString()+p.subpath(0, p.getNameCount()).toString();
					classFile = new File(className);
				}
			} else if (rs.equals("/")) {
				if(applyCodePath) {
					className = p.subpath(0, p.getNameCount()).toString();
					classFile = new File(className);
				}
			}
		}
        switch (codePrefixReload) {
        case RELOAD_ON_DEMAND:
        	// A hit exists only if an earlier load in this mode stored it; on a miss the normal
        	// search below runs.
        	LoaderWithTime cl= (LoaderWithTime)(fastRepos.get(className));
        	if (cl!=null){
        		return cl.clazz;
        	}
        	break;
        case RELOAD_ALL_ON_DEMAND:
        	// Adds the directory holding the class to the shared loader and loads by the simple
        	// name, so "sub/Foo" with a callpath entry "lib" adds "lib/sub" and loads "Foo"; a
        	// name with no directory part loads straight from URLs already added.
        	File parentDir = classFile.getParentFile();
        	if(parentDir!=null) {
        		if(!parentDir.isAbsolute()) {
        			for(int i=0; i<callpath.length;i++) {
        				if(!callpath[i].isJar && new File(callpath[i].path +separator +className+ext).exists()) {
        					appendURLs(sharedClassLoader,new String[]{callpath[i].path+separator+parentDir.getPath()});
        					return intLoadClass(classFile.getName(),DEFAULT_LOC,sharedClassLoader);
        				}
        			}
        			// No directory entry holds the file, so the shared loader is still tried with
        			// the URLs it already has.
        			return intLoadClass(classFile.getName(), DEFAULT_LOC,sharedClassLoader);
        		} else {
        			if(new File(className+ext).exists()) {
        				appendURLs(sharedClassLoader,new String[]{parentDir.getPath()});
        			}
        		}
        	}
        	return intLoadClass(classFile.getName(), DEFAULT_LOC,sharedClassLoader);
        default:
        }

        Logger log=LoggerFactory.get(2);

        // Absolute names skip the path list and are loaded from the file itself.
        if (callpath!=null && callpath.length>0 && !classFile.isAbsolute()) {
            ClassNotFoundException excpt=null;
            for (int i=0; i<callpath.length; i++) {
				if(callpath[i].isJar)
				{
					try {
						if (log!=null) {
							log.info("TRY LOADING:"+callpath[i].path+"/"+className);
						} 
						// Cached under the jar path and class name, for example lib/a.jar!Foo.
						return loadClass(callpath[i].path,className);
					} catch (ClassNotFoundException e) {
						excpt=e;
						if (log!=null) {
							log.info(callpath[i].path+"/"+className+" FAILED!");
						}
						continue;
					}
				}
				else
				{
	                StringBuffer sb=new StringBuffer(callpath[i].path);
	                try {
	                	sb.append(separator);
	                	sb.append(className);
	                	sb.append(ext);          	
		            	if (log!=null) {
		            		log.info("TRY LOADING:"+sb.toString());
		            	}
	                    return loadClass(callpath[i].path,new File(sb.toString()),className);
	                } catch (ClassNotFoundException e) {
	                    excpt=e;
	                    if (log!=null) {
	                        log.info(sb.toString()+" FAILED!");
	                    }
	                    continue;
	                }
				}
            }
            // Reached only after every entry failed, so excpt holds the last failure.
            throw excpt;
        } else {
            // An empty callPath groups these classes under "" in getLoadedClasses.
            return loadClass("",new File(className+ext),className);
        }
    }
    
    /**
     * Canonicalises each path when it can, so equal directories give the same URL; a path that
     * cannot be canonicalised is used as given, and one that cannot become a URL is skipped.
     */
    private static void appendURLs(SharedClassLoader scl, String[] paths) {
    	for (String path : paths) {
    		File f = new File(path);
    		try {
    			f = f.getCanonicalFile();
    		} catch (IOException e) {
    			//Do nothing
    		}
    		try {
    			scl.addURL(f.toURI().toURL());
			} catch (MalformedURLException e) {
				//Do nothing
			}
		}
	}
    
    
    public static CallLoader getInstance(String codePfx) {
    	return getInstance(codePfx, false);
    }
    
    public static CallLoader getInstance(String codePfx,boolean applyCodePath) {
    	CallLoader Return=null;
        StringTokenizer st=new StringTokenizer(codePfx,"\n"+File.pathSeparatorChar);
        int nt=st.countTokens();
        if (nt>0) {
            List<String> codePrefix = new ArrayList<String>();
            while (st.hasMoreTokens()) {
                String path = st.nextToken();
                File f = new File(path);
                if ("*".equals(f.getName())) {
                    File p;
                    // A missing parent directory adds nothing.
                    if ((p = f.getParentFile()) != null && p.exists()) {
                        String dir = p.getPath() + File.separator;
                        for (File jar : p.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                return name.endsWith(".jar");
                            }
                        })) {
                            codePrefix.add(dir + jar.getName());
                        }
                    }
                } else if(".".equals(f.getName())){
                	// Inserted at index 0, so with several "." entries the last one ends up first.
                	codePrefix.add(0, path);
                } else {
                	codePrefix.add(path);
                }
            }
            String[] paths = codePrefix.toArray(new String[codePrefix.size()]);
            SharedClassLoader scl;
            if (codePrefixReload==RELOAD_ALL_ON_DEMAND) {
            	// The shared loader is taken from VelteraSystem first, so each context keeps its
            	// own. All paths are appended up front.
            	scl = (SharedClassLoader) VelteraSystem.get(SharedClassLoader.class);
            	// With no loader in VelteraSystem, reuse or create the static fallback and
            	// register it so later calls share it.
            	if (scl == null) {
	        		if(currentSharedClassLoader==null) {
	            		currentSharedClassLoader = new SharedClassLoader();
	            	}
	            	scl = currentSharedClassLoader;
	            	VelteraSystem.set(SharedClassLoader.class,scl);
            	}
        		appendURLs(scl,paths);
            } else {
            	scl = null;
            }
            Return=new CallLoader(paths,applyCodePath,scl);
        }
    	return Return;
    }
    
    /**
     * Returns the cached class for this jar and class unless the mode is RELOAD_WHEN_MODIFIED and
     * the jar's time changed; in that case the old loader is closed, a new one replaces it, and
     * System.gc runs.
     */
    private Class loadClass(String jarName,String className) throws ClassNotFoundException{
      	String repId = jarName+"!"+className;
      	File jarFile=new File(jarName);
      	LoaderWithTime cl=repos.get(repId);
         if (cl == null ||
            (codePrefixReload==RELOAD_WHEN_MODIFIED &&
             jarFile.lastModified() != cl.timestamp)) {
        	 if(cl!=null){
	        	 try{
					cl.close();
				} catch (IOException e) {}
			}
            try {
                cl = new LoaderWithTime(jarFile,className);
            } catch (MalformedURLException e) {
            	throw new ClassNotFoundException(className+", "+e);
            }
            repos.put(repId, cl);
            // Registers the new loader for the fast path and records its repos key for
            // unloadClass.
            if (codePrefixReload==RELOAD_ON_DEMAND) {
                cl.repId = repId;
                fastRepos.put(className, cl);
            }
            System.gc();
        } else if (cl != null && codePrefixReload==RELOAD_ON_DEMAND) {
        	fastRepos.put(className, cl);
        	cl.fastRepIds.add(className);
        }	
        return cl.clazz;
      }
   
    /**
     * The key is the canonical path, so different spellings of one file share one loader, and the
     * canonical file's parent becomes the loader root.
     */
    private Class loadClass(String callPath,File classFile,String className) throws ClassNotFoundException{
		String repId;
		File parent;
		try {
			repId = classFile.getCanonicalPath();
			classFile = new File(repId);
			parent = classFile.getParentFile();
		} catch (IOException e) {
	    	throw new ClassNotFoundException(classFile.getPath()+", "+e);
		}
		LoaderWithTime cl=(LoaderWithTime)(repos.get(repId));
        if (cl == null ||
           (codePrefixReload==RELOAD_WHEN_MODIFIED &&
            classFile.lastModified() != cl.timestamp)) {
        	 if(cl!=null){
	        	 try{
					cl.close();
				} catch (IOException e) {}
			}
           try {
               cl = new LoaderWithTime(callPath,parent,classFile);
           } catch (MalformedURLException e) {
           	throw new ClassNotFoundException(classFile.getPath()+", "+e);
           }
           repos.put(repId, cl);
           if (codePrefixReload==RELOAD_ON_DEMAND) {
               cl.repId = repId;
               fastRepos.put(className, cl);
           }
           System.gc();
       } else if (cl!=null && codePrefixReload==RELOAD_ON_DEMAND) {
       	   fastRepos.put(className, cl);
           cl.fastRepIds.add(className);
       }
       return cl.clazz;
    }
    
    /**
     * Returns the number of loaders dropped. RELOAD_WHEN_MODIFIED drops nothing.
     * RELOAD_ALL_ON_DEMAND replaces the static fallback shared loader and returns 1 only when a
     * RuntimeInfo reports a type other than STANDALONE, STANDALONE_CHARVA or MOBILE.
     */
    public static int unloadClass(String[] className) {
        switch (codePrefixReload) {
        case RELOAD_WHEN_MODIFIED:
            return 0;
        case RELOAD_ALL_ON_DEMAND:
        	currentSharedClassLoader = new SharedClassLoader();
        	RuntimeInfo rInfo = (RuntimeInfo) VelteraSystem.get(RuntimeInfo.class);
        	if(rInfo!=null) {
            	switch(rInfo.getRuntimeEnvironmentType()) {
            	case STANDALONE:
            	case STANDALONE_CHARVA:
            	case MOBILE:
            		return 0;
            	default:
            		return 1;
            	}
        	} 
        	return 0;
        }
        // A null array means every fastRepos entry is dropped; the single null regex is then never
        // read.
        boolean unloadAll=(className==null);
        String[] regex;
        if (unloadAll) {
        	regex=new String[1];
        } else {
            regex=new String[className.length];
            for (int i=0; i<className.length; i++) {
                StringBuilder sb=new StringBuilder();
                StringBuilder sb0=new StringBuilder();
                for (char c : className[i].toCharArray()) {
                    if (c=='*') {
                        if (sb0.length()>0) {
                            sb.append(Pattern.quote(sb0.toString()));
                        }
                        sb.append(".*");
                        sb0=new StringBuilder();
                    } else {
                        sb0.append(c);
                    }
                }
                if (sb0.length()>0) {
                    sb.append(Pattern.quote(sb0.toString()));
                }
                regex[i]=sb.toString();
            }
        }
        int Return=0;
        if (regex.length>0) {
            // Iterates a key snapshot because entries are removed inside the loop; an alias
            // already removed with its loader returns null and is not counted again.
            for (Object k : fastRepos.keySet().toArray()) {
                for (String r : regex) {
                    if (unloadAll || k.toString().matches(r)) {
                    	LoaderWithTime cl = fastRepos.remove(k);
                        if (cl!=null) {
							try {
								cl.close();
							} catch (IOException e) {
								//DO not care!
							}
							for (String fRepId : cl.fastRepIds) {
								fastRepos.remove(fRepId);
							}
							repos.remove(cl.repId);
							Return++;
						}
                    }
                }
            }
        }
        if (Return>0) {
            System.gc();
        }
        return Return;
    }

    /**
     * Reads veltera.code_prefix.reload with a default of 1; numbers outside 0..2 become 1, and a
     * non-number becomes 1 if Config.isTrue accepts it, else 0.
     */
    public static void init() {
        String val = Config.getProperty("veltera.code_prefix.reload", Integer.toString(RELOAD_WHEN_MODIFIED));
        try {
        	codePrefixReload = Integer.parseInt(val);
        	if (codePrefixReload < 0 || codePrefixReload > 2)
        		codePrefixReload = RELOAD_WHEN_MODIFIED;
        } catch (NumberFormatException ex) {
        	/* user can set true/false values */
            if (Config.isTrue(val)) {
            	codePrefixReload = RELOAD_WHEN_MODIFIED;
            } else {
            	codePrefixReload = RELOAD_ON_DEMAND;
            }
        }
    }
    
    /**
     * Each inner vector holds a search path followed by sorted "key,timestamp" strings, with case
     * ignored on Windows; repos is read in RELOAD_WHEN_MODIFIED and fastRepos otherwise, and the
     * result is empty in RELOAD_ALL_ON_DEMAND.
     */
    public static Vector<Vector<String>> getLoadedClasses() {
        Vector<Vector<String>> Return=new Vector<Vector<String>>();
        if (codePrefixReload == RELOAD_ALL_ON_DEMAND) {
        	return Return;
        }
        final boolean isWindows = OSValidator.isWindows();
        Comparator<String> comp = new Comparator<String>() {
          	@Override
          	public int compare(String o1, String o2) {
          		return isWindows ? o1.compareToIgnoreCase(o2) : o1.compareTo(o2);
          	}
        };
        Map<String, Set<String>> map = new TreeMap<String, Set<String>>(comp);
        Map<String, LoaderWithTime> rep;
        if (codePrefixReload==RELOAD_WHEN_MODIFIED) {
            rep=repos;
        } else {
            rep=fastRepos;
        }
        for (String className : rep.keySet()) {
            LoaderWithTime cl=(LoaderWithTime)(rep.get(className));
            // A key removed by a concurrent unloadClass reads back as null and is skipped.
            if (cl==null) {
            	continue;
            }
            String classLoc=cl.callPath;
            Set<String> l = map.get(classLoc);
            if (l == null) {
            	map.put(classLoc, l = new TreeSet<String>(comp));
            }
            l.add(className+","+cl.timestamp);
        }
        for (String path : map.keySet()) {
            Vector<String> v = new Vector<String>();
            Return.addElement(v);
            v.addElement(path);
            for (String className : map.get(path)) {
                v.addElement(className);
            }
        }
        return Return;
    }
    
    /**
     * With a coverage engine, loading goes through it using the location's absolute path, and
     * calls are serialised on the engine; otherwise the given loader's loadClass is used.
     */
    private static Class intLoadClass(String className,File classLocation,ClassLoader cl) throws ClassNotFoundException {
    	if(VelteraSystem.isUnitTest()){
    		//Voglio l'assertEnabled anche se la classe diventa orfana!
    		cl.setDefaultAssertionStatus(true);
    	}
		ICoverage cov=VelteraSystem.getCoverage();
		Class c;
    	if (cov!=null) {
			synchronized (cov) {//Serialize classloading if there is a coverage engine!
				c = cov.loadClass(classLocation.getAbsolutePath(), className, false ,cl);
			}
		} else {
			c = cl.loadClass(className);
		}
		return c;
    }
    /**
     * Parent of every loader here; falls back to the system loader when the thread has no context
     * loader.
     */
    private static ClassLoader getParentClassLoader(){
    	ClassLoader Return = Thread.currentThread().getContextClassLoader();
    	if(Return==null){
    		Return=ClassLoader.getSystemClassLoader();
    	}
    	return Return;
    }
    
}
