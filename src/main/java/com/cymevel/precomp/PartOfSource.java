/*
 * Records one copied or included part of a COBOL source being precompiled: its name, line range,
 * the COPY/INCLUDE text that brought it in, and the variable declarations found in it. Plain
 * fields, host variables, indicators and counts are kept in vectors ordered by the FLN of each
 * name token; the three host lists also refuse a second entry with the same getUnivoqueName.
 * completeHostVars must run after the host fields are added: it merges adjacent host declarations
 * into start-to-end runs in hostsLine, which getEndLine(int) then reads. getIndicator and getCount
 * consume their lists, removing each entry they return.
 */
package com.cymevel.precomp;

import com.veltera.compiler.Token;
import com.veltera.compiler.VariableDeclaration;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PartOfSource {

  private String name = "";
  private String   stringCopyInclude = ""; //text of the COPY/INCLUDE statement for this part
  private int      initLine = 0;
  private int      endLine = 0;
  /**
   * Stays -1 until setStringCopyInclude matches the text with a sourceLine other than -1.
   */
  private int      lineInProgram = -1; /* line where the COPY include call is inserted into the program*/
  private boolean  debug = false;/*for debug*/
  private boolean  isToBeIncluded = false;
  /**
   * Every declaration given to addField, sorted by FLN; searchEndLine uses the next entry here to
   * find where a declaration ends.
   */
  private Vector   fields = new Vector ();
  private Vector   hostFields = new Vector ();
  private Vector   hostIndicators = new Vector ();
  private Vector   hostCounts = new Vector ();
  /**
   * Maps each host field to its FLN; filled by completeHostVars.
   */
  private Hashtable lines = new Hashtable ();
  /**
   * Key is the first line of a run of adjacent host declarations and value is the line where the
   * run ends, as built by completeHostVars.
   */
  private Hashtable hostsLine = new Hashtable();
  /**
   * Lines of the EXEC SQL INCLUDEs that name no copy file (SQLCA, SQLDA): plain source, before
   * which a run of host declarations ends.
   */
  private Vector plainIncludes = new Vector ();

  public  PartOfSource (String partName, boolean debugFlag) {
    name = partName;
    debug = debugFlag; /*for debug*/
  }

  public  String getName () {
    return name;
  }

  public  void setInitLine (int line) {
    initLine = line;
  }

  public void setIsToBeIncluded () {
    isToBeIncluded = true;
    if (debug) System.out.println ("--->>>  " + name + " is to be included");
  }

  public void setEndLine (int line) {
    endLine = line;
    if (debug) System.out.println ("in real setEndLINE  " + name + " [" + endLine + "]");
  }

  public  int getLineInProgram () {
    return lineInProgram;
  }

  public int getInitLine () {
    return initLine;
  }

  public int getEndLine () {
    return endLine;
  }

  public boolean getIsToBeIncluded () {
    return isToBeIncluded;
  }

  public boolean hasHostVar () {
    if (hostFields.size () > 0)
      return true;
    return false;
  }

  /**
   * Lines are appended in call order, unsorted; endBeforePlainInclude scans them all, so order
   * does not matter.
   */
  public void addPlainInclude (int line) {
    plainIncludes.add (new Integer (line));
  }

  public String  getStringCopyInclude () {
    return stringCopyInclude;
  }

  /**
   * set the COPY/INCLUDE text corresponding to the PartOfSource
   * @param  include is the full parameter in the include or copy call
   * @param  aligned if true the text is kept even when it does not name this part
   * @param  sourceLine  line of the call in the program, -1 to leave it unchanged
   * @return false if the text does not name this part
   */
  public boolean setStringCopyInclude (String include, boolean aligned, int sourceLine) {
    // Matching is case-insensitive: both the name and the include text are upper-cased before
    // comparing.
    String realName = name.toUpperCase();
    boolean Return = true;
    // Keeps only the last path component, e.g. "COPY/DEPTREC.CPY" with separator "/" becomes
    // "DEPTREC.CPY".
    while(realName.indexOf(File.separator)>=0) {
      realName = realName.substring(realName.indexOf(File.separator)+1);
    }
    // A match at index 0 does not count, so the name must follow some keyword or quote, e.g. "COPY
    // DEPTREC.CPY." finds it at 5.
    if (include.toUpperCase().indexOf(realName) <= 0 && !namesWithoutExtension (include, realName)){
      /*the file name of this part is not found after the start of the text*/
      Return = false;
      // On a mismatch, aligned keeps the text anyway; otherwise it is cleared. In both cases false
      // is returned and lineInProgram is left alone.
      if (aligned) stringCopyInclude = include; else stringCopyInclude = "";
      if (debug) System.out.println ("COPY/INCLUDE Error " + name 
        + " [" + realName + " [" + include + "] aligned =" + aligned );
    } else {
      stringCopyInclude = include;
      if (sourceLine != -1)
        lineInProgram = sourceLine;
      if (debug)
        System.out.println ("COPY/INCLUDE no Error " + name  + " [" 
          + realName + " [" + include + "] lineInProgram =" + lineInProgram);
    }
    return Return;
  }

  /**
   * True when the text names the file realName without its extension, as COPY and INCLUDE find
   * it: "COPY DEPTREC." names DEPTREC.CPY, "COPY DEPTREC-2." and "COPY DEPTREC.CBL" do not.
   */
  static boolean namesWithoutExtension (String include, String realName) {
    // A name with no dot, or one whose only dot comes first, has no base name to look for, so the
    // result is false.
    int dot = realName.lastIndexOf ('.');
    return dot > 0 && java.util.regex.Pattern.compile ("[\\s\"'/\\\\]" + java.util.regex.Pattern.quote (realName.substring (0, dot))
      + "(?![\\w-]|\\.\\w)").matcher (include.toUpperCase ()).find ();
  }

  /**
   * Inserts varDecl before the first entry with a greater FLN, so entries with equal FLNs keep
   * their arrival order; no duplicate check is made here.
   */
  void addField (VariableDeclaration varDecl) {
    VariableDeclaration v = null;
    Boolean goOn = true;
    Enumeration e =  fields.elements ();
    while(goOn && e.hasMoreElements ()) {/* order the fields vector by flns*/
      v = (VariableDeclaration)e.nextElement ();
      if(v.getNameToken ().getFLN () > varDecl.getNameToken ().getFLN ())
        goOn = false;
    }
    // goOn still true means no later entry was found, so the declaration goes to the end, which
    // also covers an empty vector.
    if(goOn)
      fields.add (varDecl);
    else
    if(v != null)
      fields.add (fields.indexOf (v), varDecl);
  }

  /**
   * Whichever way the picture check goes, varDecl reaches addHostField, unless the sorted scan
   * finds its unique name already listed; that return also skips addHostField.
   */
  void addHostIndicator (VariableDeclaration varDecl) {
    if (varDecl.getLogicLen () != 4 ||
        ! varDecl.isNumeric () ||
        ! varDecl.isSigned () ||
        varDecl.getUsage () == null || 
        !  (varDecl.getUsage ().equals ("COMP-5") ||
            varDecl.getUsage ().equals ("COMPUTATIONAL-5") ||
            varDecl.getUsage ().equals ("COMP") ||
            varDecl.getUsage ().equals ("COMPUTATIONAL") ||
            varDecl.getUsage ().equals ("COMPUTATIONAL-4") ||
            varDecl.getUsage ().equals ("COMP-4") )) {
      VariableDeclaration v = null;
      Boolean goOn = true;
      Enumeration e =  hostIndicators.elements ();
      while(goOn && e.hasMoreElements ()) {/* order the fields vector by flns*/
        v = (VariableDeclaration)e.nextElement ();
        if (varDecl.getUnivoqueName  ().equals (v.getUnivoqueName  ()))
          return;
        if(v.getNameToken ().getFLN () > varDecl.getNameToken ().getFLN ())
          goOn = false;
        }
        if(goOn)
          hostIndicators.add (varDecl);
        else
        if(v != null)
          hostIndicators.add (hostIndicators.indexOf (v), varDecl);
      }
      addHostField (varDecl);
      if (debug) {
        System.out.println  ("     the added hostVar " + varDecl.getName  () + " is INDICATOR");
        if (varDecl.getLogicLen () == 4 &&
            varDecl.isNumeric () &&
            varDecl.isSigned () &&
            varDecl.getUsage () != null && 
            (  varDecl.getUsage ().equals ("COMP-5") ||
                varDecl.getUsage ().equals ("COMPUTATIONAL-5") ||
                varDecl.getUsage ().equals ("COMP") ||
                varDecl.getUsage ().equals ("COMPUTATIONAL") ||
                varDecl.getUsage ().equals ("COMPUTATIONAL-4") ||
                varDecl.getUsage ().equals ("COMP-4") ))
          System.out.println  ("     with OK picture " + varDecl.getPicture()+ 
              " " + varDecl.getUsage ());
        else
          System.out.println  ("     with invalid picture " + varDecl.getPicture()+
              " " + varDecl.getUsage ());
        }
      }

      /**
       * Same sorted insertion as addField, but a declaration whose unique name is already present
       * is dropped without any change.
       */
      void addHostField  (VariableDeclaration varDecl) {
        VariableDeclaration v = null;
        Boolean goOn = true;
        Enumeration e =  hostFields.elements  ();
        while(goOn && e.hasMoreElements ()) {/* order the fields vector by flns*/
          v = (VariableDeclaration)e.nextElement ();
          if (varDecl.getUnivoqueName  ().equals (v.getUnivoqueName  ()))
            return;
          if(v.getNameToken ().getFLN() > varDecl.getNameToken ().getFLN())
            goOn = false;
        }
        if(goOn)
          hostFields.add (varDecl);
        else
          if(v != null)
          hostFields.add (hostFields.indexOf (v), varDecl);
          if (debug) {
              System.out.println (" PART of source " + name + " init line " + initLine 
              + " added hostVar " + varDecl.getName  ());
              }
      }

      /**
       * Hyphens become underscores before a case-insensitive comparison with getUnivoqueName, e.g.
       * "CUST-ID" matches "cust_id"; top-level fields are tried in FLN order and their children
       * recursively, and the first match wins.
       */
      VariableDeclaration getVarByName(String nameHost)
      {
        VariableDeclaration vRet = null;
        VariableDeclaration v = null;
        nameHost = nameHost.replace('-', '_');
        for (int i=0;i<fields.size () && vRet == null; i++)
        {
          v = (VariableDeclaration)fields.get (i);
          if (v.getUnivoqueName ().equalsIgnoreCase (nameHost)){
            vRet = v;
          }
          else if (v.getChildren ().getItemNum () > 0){
            vRet = searchChildByName (v, nameHost);
          }
        }
        return vRet;
      }
      
      /**
       * Depth-first search of v's descendants; a child also matches when its unique name is the
       * wanted name with a leading underscore.
       */
      VariableDeclaration searchChildByName (VariableDeclaration v, String nameHost)
      {
        VariableDeclaration vRet = null;
        VariableDeclaration vd = null;
        for (vd=v.getChildren ().getFirst ();vd != null && vRet == null; vd = v.getChildren().getNext ())
        {
          if ((vd.getUnivoqueName ().equalsIgnoreCase (nameHost)) ||
              (vd.getUnivoqueName ().equalsIgnoreCase ("_" + nameHost)))
          {
            vRet = vd;
          }
          else if (vd.getChildren ().getItemNum () > 0)
              vRet = searchChildByName (vd, nameHost);
        }
        return vRet;
      }
      
      
      /**
       * Builds hostsLine from hostFields in FLN order: a field whose FLN equals the recorded end
       * of an existing run extends that run; otherwise it starts a new run keyed by its own FLN.
       * Example: fields at 10 (end 11) then 11 (end 12) give {10→11}, then {10→12}.
       */
      void completeHostVars () {
        VariableDeclaration v = null;
        boolean foundEnd = false;
        // Holds the key of the run being extended; it is only read after foundEnd is set, so its
        // initial value is never used.
        Integer init = 0;
        for (int i=0; i < hostFields.size (); i++){
          v = (VariableDeclaration)hostFields.get (i);
          lines.put (v, v.getNameToken ().getFLN ());
          Enumeration e = hostsLine.keys ();
          while(!foundEnd && e.hasMoreElements ()) {/* initLine = endLine*/
            init = (Integer)e.nextElement ();
            if (v.getNameToken ().getFLN () == ((Integer)hostsLine.get (init)).intValue ())
              foundEnd = true;
            }
            if(foundEnd){
              hostsLine.remove (init);
              // The same key is put back with the new end, so the run keeps its first line.
              hostsLine.put (init, new Integer (endBeforePlainInclude (v)));
              foundEnd = false;
            }
            else
              hostsLine.put (new Integer (v.getNameToken ().getFLN ()), new Integer( endBeforePlainInclude (v)));
          }
      }

      /* searchEndLine, or the line of the first plain include after v when that comes before */
      int endBeforePlainInclude (VariableDeclaration v) {
        int end = searchEndLine (v);
        for (int i = 0; i < plainIncludes.size (); i++) {
          int line = ((Integer) plainIncludes.get (i)).intValue ();
          if (line > v.getNameToken ().getFLN () && line < end)
            end = line;
        }
        return end;
      }




      /* recursive function called from completeHostVars */
      int searchEndLine (VariableDeclaration v) {
        // Returns the FLN of the declaration that follows v, or a value above any real line number
        // when nothing follows; -1 and -2 serve as "not found" and "found" markers while
        // searching.
        VariableDeclaration vd = null;
        int ret = -1;
        int i = 0;
        int endLine = v.getNameToken ().getFLN ();
        // Top-level v: after the match at index k, the loop's i++ leaves i at k+1, so the next
        // field's FLN is taken. If v is the last field or is missing from fields, a large value is
        // used instead.
        if (v.getParent () == null){
          for (i=0; i < fields.size () && ret == -1; i++) {
            vd = (VariableDeclaration)fields.get (i);
            if (vd.getUnivoqueName ().equals (v.getUnivoqueName ()))
              ret = -2;
            }
            if (ret == -1)
              ret = 999999991; /* too high line number*/
            else
              if(i == fields.size ()) 
                ret = 999999992; /*too high line number*/
            else
              ret = ((VariableDeclaration)fields.get (i)).getNameToken ().getFLN ();
        } else {
          VariableDeclaration vdl = null;
          // The for-update runs once more after the match, so vd ends on the sibling after v, or
          // null when v is the last child.
          for (vd = v.getParent ().getChildren ().getFirst (); vd != null && ret == -1; vd = v.getParent ().getChildren ().getNext ()) {
              vdl = vd;
              if (vd.getUnivoqueName ().equalsIgnoreCase (v.getUnivoqueName ())) {
                 ret = -2;
              }
          }
          // v is missing from its parent's children, so the line just after its own name is used.
          if (ret == -1) {
            ret = endLine + 1;
          } else {
            // v has a following sibling, so the run ends where that sibling is declared.
            if (ret == -2 && vd != null) {
              ret = vd.getNameToken ().getFLN ();
            } else {
              // v is its parent's last child; the end is then the field after the parent in
              // fields, worked out with the same i-after-match step as above.
              ret = -1;
              for (i=0; i < fields.size () && ret == -1; i++) {
                vd = (VariableDeclaration)fields.get (i);
                if (vd.getUnivoqueName ().equals (v.getParent ().getUnivoqueName ()))
                  ret = -2;
              }
              if (ret == -2) {
                if( i < fields.size () && (vd = (VariableDeclaration)fields.get (i) ) != null)
                  ret = vd.getNameToken ().getFLN ();
                else
                  ret = 99999993; /*too high line number*/
              } else { 
                // The parent is not a listed field: climb one level when a grandparent exists; at
                // the top, the first field's FLN is used when the parent comes from another file.
                if (v.getParent ().getParent () != null)
                  ret = searchEndLine (v.getParent ());
                else
                  if (!v.getParent ().getNameToken ().getFileName ().equals (((VariableDeclaration)fields.get (0)).getNameToken ().getFileName ()))
                    ret = ((VariableDeclaration)fields.get (0)).getNameToken ().getFLN ();
                  else
                    ret = 99999994; /*too high line number*/
              }
            }
          }
        }
        return ret;
      }


      /* return -1 if no end line is recorded for the given init line*/
      int getEndLine (int lineNumber) {
        // Distinct from getEndLine(): that returns this part's last line, while this looks up the
        // end of the host run starting at lineNumber.
        Integer init = new Integer (lineNumber);
        if ((Integer)hostsLine.get (init) != null)
          return ((Integer)hostsLine.get (init)).intValue ();
        return -1;
      }

      public VariableDeclaration getIndicator (Token tk) {
        /* search in hostIndicators for an indicator named by tk*/
        VariableDeclaration v = null;
        Boolean goOn = true;
        if(hostIndicators.size () > 0){
          Enumeration e = hostIndicators.elements ();
          while(goOn && e.hasMoreElements ()) {
            v = (VariableDeclaration)e.nextElement ();
            // Matching needs both the same word (case-sensitive) and the same FLN, so two
            // indicators with one name on different lines are kept apart.
            if (v.getName ().equals (tk.getWord ()) && v.getNameToken ().getFLN () == tk.getFLN ()){
              goOn = false;
            }
            if (debug)
              System.out.println ("Search " + tk.getWord () + tk.getFLN () + " Found " + v.getName () + v.getNameToken ().getFLN ());
          }
          if (debug)
            if (!goOn)
              System.out.println ("GetIndicator found " + tk.getWord ());
        }
        if (goOn)
          return null;
        // The match is removed, so each indicator can be claimed only once; a second call with the
        // same token returns null.
        hostIndicators.remove (v);
        return v;
      }

      /**
       * Mirrors addHostIndicator for counts: sorted insert with a unique-name check, where an
       * existing name returns before addHostField is reached.
       */
      void addHostCount (VariableDeclaration varDecl) {
        if (varDecl.getLogicLen () != 9 ||
            ! varDecl.isNumeric () ||
            ! varDecl.isSigned () ||
            varDecl.getUsage () == null || 
            !  (varDecl.getUsage ().equals ("COMP") ||
                varDecl.getUsage ().equals ("COMPUTATIONAL")  )) {
          VariableDeclaration v = null;
          Boolean goOn = true;
          Enumeration e = hostCounts.elements ();
          while(goOn && e.hasMoreElements ()) {
            v = (VariableDeclaration)e.nextElement ();
            if(varDecl.getUnivoqueName  ().equals (v.getUnivoqueName  ()))
              return;
            if(v.getNameToken ().getFLN() > varDecl.getNameToken ().getFLN())
              goOn = false;
          }
          if(goOn)
            hostCounts.add (varDecl);
          else if(v != null)
            hostCounts.add (hostCounts.indexOf (v), varDecl);
        }
        // Also registers the count as an ordinary host field, so it takes part in
        // completeHostVars.
        addHostField (varDecl);
        if(debug) {
          System.out.println  ("     the added hostVar " + varDecl.getName  () + " is COUNT");
          if (varDecl.getLogicLen () == 9 &&
              varDecl.isNumeric () &&
              varDecl.isSigned () &&
              varDecl.getUsage () != null && 
              (  varDecl.getUsage ().equals ("COMP") ||
                  varDecl.getUsage ().equals ("COMPUTATIONAL") ))
            System.out.println  ("     with OK picture " + varDecl.getPicture()+
                " " + varDecl.getUsage ());
          else
            System.out.println  ("     with invalid picture " + varDecl.getPicture()+
                " " + varDecl.getUsage ());
          }
        }

        /**
         * Same search and consume rule as getIndicator, applied to hostCounts.
         */
        public VariableDeclaration getCount (Token tk) {
          VariableDeclaration v = null;
          Boolean goOn = true;
          if (hostCounts.size () > 0){
            Enumeration e = hostCounts.elements ();
            while(goOn && e.hasMoreElements ()) {
              v = (VariableDeclaration)e.nextElement ();
              // The loop ends on the first word-and-FLN match; if none matches, goOn stays true
              // and null is returned.
              if (v.getName ().equals (tk.getWord ()) && v.getNameToken ().getFLN () == tk.getFLN ())
                goOn = false;
              if (debug)
                System.out.println ("Search " + tk.getWord () + tk.getFLN () + " Found " + v.getName() + v.getNameToken().getFLN() );
            }
            if (debug)
              if (!goOn)
                System.out.println ("GetCount found " + tk.getWord ());
          }
          if (goOn)
            return null;
          hostCounts.remove (v);
          return v;
        }

}
