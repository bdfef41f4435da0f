package com.veltera.utility;

import com.veltera.rts.Config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Non GUI class: invokes the main method of a standard Java Class,
 * passing it the remaining command line arguments.
 */
public class InvokeUtility {

  /**
   * args[0] names the class, so an empty array throws before the try is reached. Errors in loading,
   * locating or accessing main are only printed, and main returns normally; an exception thrown by
   * the invoked main is rethrown with its cause.
   */
  public static void main(String[] args) {
    Config.setPrefix("vcobol", "vcobol.license.2012".getBytes(),
        new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 });
    String className = args[0];

    // The rest shift down by one: {"Foo","a","b"} passes {"a","b"}.
    String[] params = new String[args.length - 1];
    for (int i = 0; i < params.length; i++) {
      params[i] = args[i + 1];
    }

    try {
      // Load the class named by the first argument.
      Class c = Class.forName(className);

      // Find the static void main(String[]) method 
      Class[] argTypes = new Class[] { (stringArrayClass != null) ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")) };
      Method main = c.getMethod("main", argTypes);

      // Invoke the main method, passing it the parameters
      // provided from the command line.
      Object[] m_args = new Object[] { params };
      // Wrapping stops reflection from spreading params into separate arguments. A null receiver
      // works because main is static.
      main.invoke(null, m_args);
    }
    catch (ClassNotFoundException cnfe) {
      System.err.println("Class " + className + " could not be loaded");
    }
    catch (NoSuchMethodException nsme) {
      System.err.println("Main method of class " + className +
          " could not be located");
    }
    catch (IllegalAccessException iae) {
      System.err.println("Main method of class " + className +
          " could not be accessed");
    }
    catch (InvocationTargetException ite) {
      throw new RuntimeException("Main method of class " + className +
          " threw an exception", ite.getCause());
    }
  }
  static Class stringArrayClass;
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      // Turns the checked exception into an error and keeps the cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
