/*
 * Reads, queries and edits CSS stylesheets for designer projects, using a CSSEngine built on the
 * default CDL manager factory to parse either the project's default style file or a sheet named
 * relative to a base file. Class-name and style lookups work on batik StyleSheet and
 * StyleDeclaration objects: adding appends rules to the given sheet, while removing and renaming
 * build a new sheet the caller must keep. The value getters scan a declaration for one property
 * index and convert the matching value into strings, floats, a unit name or SWT colors. The split
 * and join methods spread or merge NFStyleBean data across a vector of NFBaseClass objects, where
 * comma-separated class names map to equal-sized slices of the style data.
 */
package branorel.designer.eclipse.styles;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.css.engine.CSSEngine;
import branorel.css.engine.ValueFilter;
import branorel.css.engine.value.cdl.ManagerFactory;
import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

import org.apache.batik.css.engine.ImportRule;
import org.apache.batik.css.engine.MediaRule;
import org.apache.batik.css.engine.Rule;
import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleRule;
import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.engine.sac.CSSClassCondition;
import org.apache.batik.css.engine.sac.CSSConditionalSelector;
import org.apache.batik.css.engine.sac.CSSElementSelector;
import org.apache.batik.css.engine.value.FloatValue;
import org.apache.batik.css.engine.value.ListValue;
import org.apache.batik.css.engine.value.RGBColorValue;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.parser.CSSSelectorList;
import org.apache.batik.util.ParsedURL;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorList;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * Utility class for CSS stylesheet util methods.
 */
public class StylesUtil
{

    /**
     * Parses the project's default style file and returns every class name found in it,
     * unfiltered. Returns null when the project or the file cannot be found, and also when parsing
     * fails, because every listed exception is swallowed; only a missing file prints its message
     * to standard output.
     */
    public static String[] getClasses(String projectName)
    {
        IProject project = Util.getProject(projectName);
        if (project == null)
            return null;
        IFile defaultFile = Util.getDefaultStyleFile(project, true);
        if (defaultFile == null)
                return null;
        File cssFile = defaultFile.getLocation().toFile();
        String[] retVals = null;
        try {
            // The file's own URL is the engine's base URL, and URL resolving is switched off
            // before any reading, as in the other parse paths of this class.
            CSSEngine esp = new CSSEngine(ManagerFactory.getDefaultCDLManagerFactory(), cssFile.toURL(), null);
            esp.setResolveURLs(false);
            retVals = esp.getClassNames(cssFile, true);
        } catch (MalformedURLException mue){
        } catch (FileNotFoundException fnfe) {
            System.out.println(fnfe.getMessage());
        } catch (DOMException e) {
        } catch (IOException io){
        }
         return retVals;
      }

    /**
     * Wraps the single value in a one-element array and adds no default entry.
     */
    public static String[] getClasses( String projectName, String removeValue ){
     return  getClasses(projectName,removeValue,null);
 } 
 
 /**
  * Same as the array form, with removeValue as the only filter value.
  */
 public static String[] getClasses( String projectName, String removeValue, String defValue ){
      return  getClasses(projectName,new String[]{removeValue},defValue);            
 }        
 
  /**
   * Array filter with no default entry at the top of the result.
   */
  public static String[] getClasses( String projectName, String[] removeValues ){
      return getClasses(projectName,removeValues,null);
 }        
 
  /**
   * Same lookup as the one-argument form, but the class list passes through a ValueFilter on
   * ManagerFactory.TYPE with the given values and negate set to true. Parse failures are swallowed
   * silently, so a failure with a non-null defValue still returns a one-element array holding only
   * defValue.
   */
  public static String[] getClasses( String projectName, String[] removeValues, String defValue ){
        IProject project = Util.getProject(projectName);
        if (project == null)
            return null;
        IFile defaultFile = Util.getDefaultStyleFile(project, true);
        if (defaultFile == null)
            return null;
        File cssFile = defaultFile.getLocation().toFile();

        String[] retVals = null;
        try {
            CSSEngine esp = new CSSEngine(ManagerFactory.getDefaultCDLManagerFactory(), cssFile.toURL(), null);
            esp.setResolveURLs(false);
            retVals = esp.getClassNames(cssFile, true,
                      new ValueFilter(ManagerFactory.TYPE, removeValues, true));
        } catch (MalformedURLException mue){
        } catch (FileNotFoundException fnfe) {
        } catch (DOMException e) {
        } catch (IOException io){
        }
        // add default value to top of list
        if( defValue != null ) {
          // A failed or empty parse leaves retVals null, so the default becomes the only entry
          // instead of being prepended.
          if( retVals == null )
            retVals = new String[] { defValue };
          else {
            // Shifts the parsed names one slot down: with retVals {"a","b"} and defValue "none"
            // the result is {"none","a","b"}.
            String[] newClasses = new String[ retVals.length + 1 ];
            newClasses[0] = defValue;
            System.arraycopy( retVals, 0, newClasses, 1, retVals.length );
            retVals = newClasses;
          }
        }
         return retVals;
      }
      
     /**
      * Reads class names from an already parsed sheet, without a filter; a null sheet gives null
      * rather than an empty array.
      */
     public static String[] getClasses(StyleSheet aStyleSheet)
  {
     if (aStyleSheet == null)
        return null;
        
     return CSSEngine.getClassNames(aStyleSheet,true,null);
  }
      
        
        
    /**
     * Single-value form of the filtered sheet lookup, with negate set to true.
     */
    public static String[] getClasses(StyleSheet aStyleSheet,String removeValue)
  {
     return getClasses(aStyleSheet,new String[]{removeValue},true);
    }
    
    public static String[] getClasses(StyleSheet aStyleSheet,String[] removeValues)
  {
     return getClasses(aStyleSheet,removeValues,true);
    }
    
      /**
       * The values and negate flag go straight into a ValueFilter on ManagerFactory.TYPE, so the
       * caller picks whether the values select or exclude classes.
       */
      public static String[] getClasses(StyleSheet aStyleSheet,String[] values,boolean negate)
  {
     if (aStyleSheet == null)
        return null;

     return CSSEngine.getClassNames(aStyleSheet,true,new ValueFilter(ManagerFactory.TYPE,values,negate));
  }

    /**
     * Uses the class-name keys of the sheet's Hashtable, so the match is case-sensitive and a null
     * sheet reports false.
     */
    public static boolean doesStyleExist(StyleSheet styleSheet, String className){
        return getStyle(styleSheet,className) != null;
    }

    /**
     * Unlike the sheet form, this re-parses the project's default file on every call and compares
     * names ignoring case, so "Title" matches a ".title" rule here but not in the sheet form.
     */
    public static boolean doesStyleExist(String projectName, String className){
        String[] classes = getClasses(projectName);
        if (classes == null) return false;
        for (int i = 0; i < classes.length; i++) {
            if (className.equalsIgnoreCase(classes[i])) return true;            
        }
        return false;
    }

  public static StyleSheet getStyleSheet(String projectName) {
      return getStyleSheet(projectName,null,null);
  }
    /**
     * Picks a URL and then parses it. An override sheet is used only when both it and baseFile are
     * given and it differs from the configured default css file name; in every other case the
     * project's default style file is read. Returns null for a missing project or file, a
     * malformed URL, or a parse error.
     */
    public static StyleSheet getStyleSheet(String projectName, IFile baseFile,String overrideSheet)
    {
    StyleSheet styleSheet = null;
    URL url = null;
    if (overrideSheet != null && baseFile !=null && !overrideSheet.equals(DesignerResources.getString("project.cssfilename"))){
        if (baseFile != null){
            try {
                // Standard relative URL resolution against the base file: a base of
                // .../pages/index.html with overrideSheet "styles/site.css" resolves to
                // .../pages/styles/site.css.
                url = new URL(baseFile.getLocation().toFile().toURL(),overrideSheet);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            IProject project = Util.getProject(projectName);
            if (project == null)
                return null;
            IFile styleSheetFile = project.getFile(overrideSheet);
            if (styleSheetFile == null || !styleSheetFile.exists()) return styleSheet;
            try {
                url = styleSheetFile.getLocation().toFile().toURL();
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                return null;
            }
        }
    } else {
            // else use default file
    	      IProject project = Util.getProject(projectName);
            if (project == null)
                return null;
            IFile defaultFile = Util.getDefaultStyleFile(project, true);
            // A missing default file returns null here, since styleSheet has not been assigned
            // yet.
            if (defaultFile == null || !defaultFile.exists()) return styleSheet;
        try {
            url = defaultFile.getLocation().toFile().toURL();
        } catch (java.net.MalformedURLException mue) {
            mue.printStackTrace();
            return null;
        }
   }
  
    // Only DOMException is caught, and its message goes to standard output; styleSheet then stays
    // null.
    try {
      CSSEngine esp = new CSSEngine(ManagerFactory.getDefaultCDLManagerFactory(), url, null);
      esp.setResolveURLs(false);
      // Parses for the "all" media type, with the same engine setup as the class-name lookups.
      styleSheet = esp.parseStyleSheet(new ParsedURL(url), "all");
    } catch (DOMException e) {
      System.out.println(e.getMessage());
    } 

    return styleSheet;
  }

    /**
     * Reads the project's default sheet and serializes it, so a missing project or file gives
     * null.
     */
    public static String writeOutStyleSheet(String projectName){
        return writeOutStyleSheet(getStyleSheet(projectName));
    }

    /**
     * Turns the in-memory sheet back into CSS text through the engine's writer and the default CDL
     * manager factory.
     */
    public static String writeOutStyleSheet(StyleSheet aStyleSheet){
         if (aStyleSheet == null) return null;
         return CSSEngine.writeStyleSheet(ManagerFactory.getDefaultCDLManagerFactory(),aStyleSheet);
    }

    /**
     * Parses the project's default sheet again on each call before the lookup.
     */
    public static StyleDeclaration getStyle(String projectName, String styleName){
        return getStyle(getStyleSheet(projectName), styleName);
    }

    /**
     * The class-name map is rebuilt from the whole sheet on each call, so the cost grows with
     * sheet size; names match exactly, including case.
     */
    public static StyleDeclaration getStyle(StyleSheet styleSheet, String styleName){
        if (styleSheet == null) return null;
        Hashtable classes = CSSEngine.getClasses(styleSheet,true,null);
        if (classes.containsKey(styleName)){
        return (StyleDeclaration)classes.get(styleName);
        }

        return null;
    }

    /**
     * Returns null when the class already exists, so callers can tell a fresh empty declaration
     * from an existing one.
     */
    public static StyleDeclaration addStyle(StyleSheet sheet,String className){
       if (doesStyleExist(sheet,className)) return null;
       StyleDeclaration newStyle = new StyleDeclaration();
       addStyle(sheet,newStyle,className);
       return newStyle;
    }

    /**
     * Appends a rule at the end of the sheet whose single selector is an element selector with
     * null namespace and name joined to a class condition for className, the shape a bare
     * ".className" selector takes. The method does nothing if the class is already present.
     */
    public static void addStyle(StyleSheet sheet,StyleDeclaration style,String className){
      if (doesStyleExist(sheet,className)) return;
      StyleRule rule = new StyleRule();
      rule.setStyleDeclaration(style);
      CSSSelectorList selector = new CSSSelectorList();
      CSSConditionalSelector csConditionSelector = new CSSConditionalSelector(new CSSElementSelector(null,null),new CSSClassCondition(null,null,className));
      selector.append(csConditionSelector);
      rule.setSelectorList(selector);
      sheet.append(rule);
    }
    
   /**
    * Returns the same sheet when oldName is missing; otherwise the result is a new sheet built by
    * removeStyles, so callers must keep the return value. The same declaration object is placed
    * under newName.
    */
   public static StyleSheet renameStyle(StyleSheet aSheet,String oldName,String newName){
     StyleDeclaration decl = getStyle(aSheet,oldName);
     if (decl == null)
         return aSheet; 
  
     // sanity, remove old and new to garuntee no dups
      StyleSheet retSheet = removeStyles(aSheet,new String[] {oldName,newName});
      addStyle(retSheet,decl,newName);
      return retSheet;
   }

   /**
    * Copies each entry's value, property index and priority into a new declaration in the same
    * order. If destClass already exists, addStyle skips the append, and the returned declaration
    * is then not part of the sheet.
    */
   public static StyleDeclaration copyStyle(StyleSheet aSheet,String sourceClass,String destClass){
     StyleDeclaration decl = getStyle(aSheet,sourceClass);
     if (decl == null)
         return null;
      StyleDeclaration newDecl = new StyleDeclaration();
      for (int i = 0; i < decl.size(); i++) {
        boolean imp = decl.getPriority(i);
        newDecl.append(decl.getValue(i),decl.getIndex(i),imp);
      }
      addStyle(aSheet,newDecl,destClass);
      return newDecl;
   }

    public static StyleSheet removeStyle(StyleSheet aSheet,String removeClass){
        return removeStyles(aSheet,new String[] { removeClass });
   }

    /**
     * Builds a new sheet with the same title, media and parent and copies over each rule except
     * style rules whose selector name is in removeClasses. Media and import rules are copied
     * unchanged, and rules of any other type are not copied at all.
     */
    public static StyleSheet removeStyles(StyleSheet aSheet,String[] removeClasses){
        if (aSheet == null) return null;
        StyleSheet sheet = new StyleSheet();
        sheet.setTitle(aSheet.getTitle());
        sheet.setMedia(aSheet.getMedia());
        sheet.setParent(aSheet.getParent());
        for (int i = 0; i < aSheet.getSize(); i++) {
            Rule rule = aSheet.getRule(i);
            switch (rule.getType()) {
                case StyleRule.TYPE:
                    String ourRule = null;
                    SelectorList selectors = ((StyleRule)rule).getSelectorList();
                    // The name is taken from the last selector that yields one, so with
                    // removeClasses {"note"} a rule "p, .note" ends with "note" and is dropped,
                    // while ".note, p" ends with "p" and is kept.
                    for (int j = 0; j < selectors.getLength(); j++) {
                        Selector selector = selectors.item(j);
                        // skip all selectors
                        switch (selector.getSelectorType()) {
                             case Selector.SAC_CONDITIONAL_SELECTOR:
                                ConditionalSelector cs = (ConditionalSelector)selector;
                                Condition cond = cs.getCondition();
                                switch (cond.getConditionType()) {
                                    case Condition.SAC_CLASS_CONDITION:
                                       // A class condition gives the class name without the dot,
                                       // and that name is what removeClasses is compared against.
                                       ourRule = ((AttributeCondition)cond).getValue();
                                       break;
                                    }
                                    // A conditional selector whose condition is not a class
                                    // condition leaves ourRule unchanged, holding the value from
                                    // an earlier selector or null.
                                    break;
                            case Selector.SAC_ELEMENT_NODE_SELECTOR:
                                ourRule = ((ElementSelector)selector).getLocalName();
                                break;
                            }
                       }

                       boolean found = false;
                      for (int x = 0;x < removeClasses.length;x++) {
                       // Exact, case-sensitive comparison; a null ourRule never matches, so such
                       // rules are kept.
                       if (removeClasses[x].equals(ourRule)){
                          found = true;
                          break;
                        }
                       }
                       if (!found)
                        sheet.append(rule);

                   break;
               case MediaRule.TYPE:
               case ImportRule.TYPE:
                   sheet.append(rule);
                   break;
               }
            }
            return sheet;
    }

    /**
     * Reads the configured default stylesheet through EmbeddedServer and writes its bytes into the
     * given workspace file with a SaveFileOperation. Returns true when the operation completes and
     * false if it throws InvocationTargetException or is interrupted.
     */
    protected static boolean createDefaultProjectFile(IFile file){
        String styleSheet = DesignerResources.getString("designer.defaultStyleSheet");
        byte[] buffer = EmbeddedServer.getFileContents(styleSheet);
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        WorkspaceModifyOperation opct = new SaveFileOperation(file,bais);
        try {
          // A NullProgressMonitor runs the operation without showing progress.
          opct.run(new NullProgressMonitor());
          return true;
        } catch (InvocationTargetException e) {
        } catch (InterruptedException e) {
      }
      return false;
    }

   /**
    * Returns the property as a string: plain strings as they are, RGB colours through Util with a
    * "#" prefix, and for a list only its first item. Any other value type, a missing property or a
    * null style gives null.
    */
   public static String getStyleStringValue(StyleDeclaration style, int property) {
      String value = null;
      if (style == null) return value;
        Value val = null;
        // The loop has no break, so when a property appears more than once the last entry wins;
        // all the getters below scan the same way.
        for (int i = 0; i < style.size(); i++) {
            if (style.getIndex(i) == property)
                val = style.getValue(i);
        }
        if (val == null)
            return value;
        if (val instanceof StringValue)
             value = ((StringValue)val).getStringValue();
       else if (val instanceof RGBColorValue)
            value = Util.convertRGBValueToString((RGBColorValue)val,"#");
       else if (val instanceof ListValue){
             //take first entry as string, or convert RGB to String
           Value targ = ((ListValue)val).item(0);
           if (targ instanceof StringValue)
                value = ((StringValue)targ).getStringValue();
           else if (targ instanceof RGBColorValue)
                value = Util.convertRGBValueToString((RGBColorValue)targ,"#");
      }
    return value;
  }

  /**
   * A list becomes an array of the same length whose string and RGB items are converted, and whose
   * other items stay null. A single string or RGB value gives a one-element array, and any other
   * type gives null.
   */
  public static String[] getStyleStringValues(StyleDeclaration style, int property){
     String[] values = null;
     if (style == null) return values;
        Value val = null;
        for (int i = 0; i < style.size(); i++) {
            if (style.getIndex(i) == property)
                val = style.getValue(i);
        }
        if (val == null)
            return values;
        if (val instanceof ListValue) {
              ListValue lval = ((ListValue)val);
              values = new String[lval.getLength()];
             for (int i = 0; i < lval.getLength(); i++) {
                Value nval = lval.item(i);
                String value = null;
                if (nval instanceof StringValue)
                    value = ((StringValue)nval).getStringValue();
                else if (nval instanceof RGBColorValue)
                    value = Util.convertRGBValueToString((RGBColorValue)nval,"#");
                values[i] = value;
            }
       } else if (val instanceof StringValue){
            values = new String[1];
            values[0] = ((StringValue)val).getStringValue();
       } else if (val instanceof RGBColorValue){
           values = new String[1];
            values[0] = Util.convertRGBValueToString((RGBColorValue)val,"#");
       };

     return values;
   }

  /**
   * Returns 0 when the property is absent or not a float.
   */
  public static float getStyleFloatValue(StyleDeclaration style, int property) {
    return getStyleFloatValue(style,property,0f);
  }

  /**
   * Uses -1 to mark an absent or non-float property, which a caller cannot tell apart from a real
   * value of -1.
   */
  public static float getStyleFloatValueIfExists(StyleDeclaration style, int property) {
    return getStyleFloatValue(style,property,-1f);
  }
  
  /**
   * Only a FloatValue is read; lists and other types fall back to def, just like a missing
   * property.
   */
  public static float getStyleFloatValue(StyleDeclaration style, int property,float def) {
    float value = def;
    if (style == null) return value;
        Value val = null;
        for (int i = 0; i < style.size(); i++) {
            if (style.getIndex(i) == property)
                val = style.getValue(i);
    }
    if (val == null)
        return value;
    if (val instanceof FloatValue)
         value = ((FloatValue)val).getFloatValue();


  return value;
  }

  /**
   * Maps the property's float unit to "%" or "pt", and to "px" for numbers, pixels and every other
   * unit. A null style or a missing property also gives "px", but a value that is present and not
   * a FloatValue gives the empty string.
   */
  public static String getWidthValueType(StyleDeclaration style,int property){
    String retVal = "";
    if (style == null) return "px";
        Value val = null;
        for (int i = 0; i < style.size(); i++) {
            if (style.getIndex(i) == property)
                val = style.getValue(i);
    }
    if (val == null)
        return "px";
    if (val instanceof FloatValue) {
        switch (((FloatValue)val).getPrimitiveType()) {
          case CSSPrimitiveValue.CSS_PERCENTAGE:
            retVal = "%";
            break;
          case CSSPrimitiveValue.CSS_PT:
            retVal = "pt";
             break;
         case CSSPrimitiveValue.CSS_NUMBER:
         case CSSPrimitiveValue.CSS_PX:
             retVal = "px";
             break;
         default:
             retVal = "px";
         }
     }
    return retVal;
  }

  /**
   * A list becomes an array of the same length, with 0 for any item that is not a float; a single
   * float gives a one-element array, and any other type gives null.
   */
  public static float[] getStyleFloatValues(StyleDeclaration style, int property){
    float[] values = null;
     if (style == null) return values;
        Value val = null;
        for (int i = 0; i < style.size(); i++) {
            if (style.getIndex(i) == property)
                val = style.getValue(i);
        }
        if (val == null)
            return values;
        if (val instanceof ListValue) {
              ListValue lval = ((ListValue)val);
              values = new float[lval.getLength()];
             for (int i = 0; i < lval.getLength(); i++) {
                Value nval = lval.item(i);
                float value = 0;
                if (nval instanceof FloatValue)
                    value = ((FloatValue)nval).getFloatValue();
                values[i] = value;
            }
       } else if (val instanceof FloatValue){
            values = new float[1];
            values[0] = ((FloatValue)val).getFloatValue();
       };

     return values;
   }

  /**
   * Strings (colour names or "#" codes) and RGB values are both looked up through
   * DesignerResources.getColor using their text form; a list value gives null here.
   */
  public static Color getStyleColorValue(StyleDeclaration style, int property) {
      Color value = null;
      if (style == null) return value;
        Value val = null;
        for (int i = 0; i < style.size(); i++) {
            if (style.getIndex(i) == property)
                val = style.getValue(i);
        }
        if (val == null)
            return value;
        if (val instanceof StringValue)
            value = DesignerResources.getColor(((StringValue)val).getStringValue());
       else if (val instanceof RGBColorValue)
           value = DesignerResources.getColor(Util.convertRGBValueToString((RGBColorValue)val,"#"));

    return value;
  }

   /**
    * List items that are neither strings nor RGB become null entries. A single RGB value gives a
    * one-element array, but a single string value gives null, unlike getStyleColorValue.
    */
   public static Color[] getStyleColorValues(StyleDeclaration style, int property){
     Color[] values = null;
     if (style == null) return values;
        Value val = null;
        for (int i = 0; i < style.size(); i++) {
            if (style.getIndex(i) == property)
                val = style.getValue(i);
   }
        if (val == null)
            return values;
        if (val instanceof ListValue) {
            ListValue lval = ((ListValue)val);
            values = new Color[lval.getLength()];
            for (int i = 0; i < lval.getLength(); i++) {
                Value nval = lval.item(i);
                Color value = null;
                if (nval instanceof StringValue)
                value = DesignerResources.getColor(((StringValue)nval).getStringValue());
                else if (nval instanceof RGBColorValue)
                    value = DesignerResources.getColor(Util.convertRGBValueToString((RGBColorValue)nval,"#"));
                values[i] = value;
              }
       } else if (val instanceof RGBColorValue) {
          Color value = DesignerResources.getColor(Util.convertRGBValueToString((RGBColorValue)val,"#"));
          values = new Color[]{value};
         }

      return values;
    }

  /**
   * Spreads a comma-joined style bean over the vector's elements. With class "a,b" and six data
   * items, sepCount is 3, so element 0 gets class "a" with items 0 to 2 and element 1 gets class
   * "b" with items 3 to 5. Integer division drops any leftover items, and elements or classes
   * beyond the shorter count are not touched. Without a comma, the whole bean goes to the first
   * element.
   */
  public static void styleVectorSplit(NFVector aVector,NFStyleBean aBean) {
      if (aVector == null || aVector.size() < 1) return;
      if (aBean == null) return;
      try {
      NFBaseClass c = (NFBaseClass)aVector.elementAt(0);
      String cname = aBean.getCSSClass();
      if (cname.indexOf(",") >= 0){
        Vector data = aBean.getStyleData();
        int sepCount = 0;
        // StringTokenizer skips empty tokens, so "a,,b" counts as two classes.
        StringTokenizer tok = new StringTokenizer(cname,",");
        int num = tok.countTokens();
        String[] classes = new String[num];
        for (int index = 0;tok.hasMoreTokens();index++)
            classes[index] = tok.nextToken();
        // With null or empty data, sepCount stays 0 and each element gets a bean with an empty
        // data vector.
        if (data != null && data.size() > 0)
        sepCount = data.size()/num;
        for (int i = 0; i < aVector.size() && i < classes.length; i++) {
            NFBaseClass ent = (NFBaseClass)aVector.elementAt(i);
            NFStyleBean sb = new NFStyleBean();
            sb.setCSSClass(classes[i]);
            Vector temp = new Vector();
            for (int x = 0; x < sepCount; x++){
                temp.addElement(data.elementAt((i*sepCount)+x));
            }
            sb.setStyleData(temp);
            sb.setCSSPath(aBean.getCSSPath());
            // The split beans are stored through NFProUtil.setStyleObject; the vector-and-name
            // overload below stores them as user objects under varName instead.
            NFProUtil.setStyleObject(ent,sb);
            }
        } else {
            NFProUtil.setStyleObject(c,aBean);
        }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
  }

// same as above but for styles set in userobject not style object var in BaseClass
  public static void styleVectorSplit(NFVector aVector,String varName) {
      if (aVector == null || aVector.size() < 1) return;
      // The bean is read from the vector under varName; the split then follows the same slicing as
      // the style-object version.
      NFStyleBean bean = (NFStyleBean)NFProUtil.getUserObject(aVector, varName);
      if (bean == null) return;
      try {
      NFBaseClass c = (NFBaseClass)aVector.elementAt(0);
      String cname = bean.getCSSClass();
      if (cname.indexOf(",") >= 0){
        Vector data = bean.getStyleData();
        int sepCount = 0;
        StringTokenizer tok = new StringTokenizer(cname,",");
        int num = tok.countTokens();
        String[] classes = new String[num];
        for (int index = 0;tok.hasMoreTokens();index++)
            classes[index] = tok.nextToken();
        if (data != null && data.size() > 0)
        sepCount = data.size()/num;
        for (int i = 0; i < aVector.size()  && i < classes.length; i++) {
            NFBaseClass ent = (NFBaseClass)aVector.elementAt(i);
            NFStyleBean sb = new NFStyleBean();
            sb.setCSSClass(classes[i]);
            Vector temp = new Vector();
            for (int x = 0; x < sepCount; x++){
                temp.addElement(data.elementAt((i*sepCount)+x));
            }
            sb.setStyleData(temp);
            sb.setCSSPath(bean.getCSSPath());
            NFProUtil.setUserObject(ent,sb,varName);
            }
        } else { // dont split
            NFProUtil.setUserObject(c,bean,varName);
        }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
  }
  public static NFStyleBean styleVectorJoin(NFVector aVector,String cssPath){
      return styleVectorJoin(aVector,cssPath,true);
  }


  /**
   * Merges the style objects of all elements into one bean: class names are joined with commas in
   * vector order, and data items are appended in the same order. With element 0 as "a" [x,y],
   * element 1 unset and element 2 as "c" [z], the result is "a,Undefined,c" with data [x,y,z].
   * Splitting this again only restores each part when every bean held the same number of items.
   */
  public static NFStyleBean styleVectorJoin(NFVector aVector,String cssPath,boolean pathMustBeSet) {
      try {
      if (aVector == null || aVector.size() < 1) return null;
      NFBaseClass c = (NFBaseClass)aVector.elementAt(0);
      NFStyleBean first = (NFStyleBean)NFProUtil.getStyleObject(c);
      // An unset style on a single-element vector gives null when a path is required, instead of
      // an "Undefined" placeholder.
      if (first == null && aVector.size() < 2 && pathMustBeSet)
        return null;
      NFStyleBean retBean = new NFStyleBean();
      // incase we are joining a baseclass styleobject with anothe baseclass styleObject that isnt set
      if (first == null){
         first = new NFStyleBean();
         first.setCSSClass("Undefined");
         first.setCSSPath(cssPath);
       }

      // Later items are appended to the vector returned by the first bean's getStyleData, and that
      // vector becomes the result's data.
      Vector firstData = first.getStyleData();
      StringBuffer buf = new StringBuffer();
      buf.append(first.getCSSClass());
      for (int i = 1; i < aVector.size(); i++) {
        NFBaseClass comp = (NFBaseClass)aVector.elementAt(i);
        NFStyleBean bean = (NFStyleBean)NFProUtil.getStyleObject(comp);
        if (bean == null){
            bean = new NFStyleBean();
            bean.setCSSClass("Undefined");
            bean.setCSSPath(cssPath);
        }
        Vector temp = bean.getStyleData();
        if (temp != null){
        for (int x = 0; x < temp.size(); x++) {
            firstData.addElement(temp.elementAt(x));
        }
       }
        buf.append("," + bean.getCSSClass());
      }
      retBean.setCSSClass(buf.toString());
      // The CSS path comes from the first bean, or from cssPath when the first element had no
      // style object.
      retBean.setCSSPath(first.getCSSPath());
      retBean.setStyleData(firstData);
      return retBean;
      } catch (Exception ex) {
          ex.printStackTrace();
          return null;
      }
  }

// Same as above but using a userobject var instead of styleobject in baseclass
 public static NFStyleBean styleVectorJoin(NFVector aVector,String varName,String cssPath) {
      // Works like the style-object join, but an empty data vector is created when the first bean
      // has none. The result is stored back under varName through NFProUtil.setUserObject on the
      // vector, and a failure stores null there before returning null.
      try {
      if (aVector == null || aVector.size() < 1) return null;
      NFBaseClass c = (NFBaseClass)aVector.elementAt(0);
      NFStyleBean first = (NFStyleBean)NFProUtil.getUserObject(c,varName);
      NFStyleBean retBean = new NFStyleBean();
      // incase we are joining a baseclass styleobject with anothe baseclass styleObject that isnt set
      if (first == null){
               first = new NFStyleBean();
               first.setCSSClass("Undefined");
               first.setCSSPath(cssPath);
       }

        Vector firstData = first.getStyleData();
        if (firstData == null){
            firstData = new Vector();
            first.setStyleData(firstData);
        }
        StringBuffer buf = new StringBuffer();
        buf.append(first.getCSSClass());
        for (int i = 1; i < aVector.size(); i++) {
            NFBaseClass comp = (NFBaseClass)aVector.elementAt(i);
            NFStyleBean bean = (NFStyleBean)NFProUtil.getUserObject(comp,varName);
            if (bean == null){
               bean = new NFStyleBean();
               bean.setCSSClass("Undefined");
               bean.setCSSPath(cssPath);
            }
            Vector temp = bean.getStyleData();
            if (temp != null){
             for (int x = 0; x < temp.size(); x++) {
                firstData.addElement(temp.elementAt(x));
             }
            }
            buf.append("," + bean.getCSSClass());
       }
      retBean.setCSSClass(buf.toString());
      retBean.setCSSPath(first.getCSSPath());
      retBean.setStyleData(firstData);
      NFProUtil.setUserObject(aVector, retBean, varName);
      return retBean;
      } catch (Exception ex) {
          ex.printStackTrace();
          NFProUtil.setUserObject(aVector, null, varName);
          return null;
      }
  }

  /**
   * Returns the first double-quoted string in contents, trimmed, if it ends in ".css"; otherwise
   * returns the configured default file name. For example, link text holding href="site.css" gives
   * "site.css", while title="x" gives the default. Only the first quoted string is checked, and
   * the ".css" test is case-sensitive.
   */
  public static String getStyleSheetFile(String contents){
     int n1 = contents.indexOf("\"");
     if (n1 >= 0){
         int n2 = contents.indexOf("\"",n1+1);
         if (n2 > n1){
             String file = contents.substring(n1+1,n2).trim();
                if (file.endsWith(".css")) return file; // quick sanity check
         }
     }
    // Default
    return DesignerResources.getString("project.cssfilename");
  }
  
  
  /**
   * Fills one slot of two parallel arrays: a new SWT Color built on the display from the AWT red,
   * green and blue values, and the AWT alpha as the opacity. A null AWT colour clears the colour
   * slot and sets full opacity, 255.
   */
  public static void setColorAndOpacity(java.awt.Color awtCol,Display display,Color[] colors,int[] opacities,int index){
    if( awtCol != null ){
      colors [index] =  new Color(display,awtCol.getRed(),awtCol.getGreen(),awtCol.getBlue());
      opacities[index] = awtCol.getAlpha();
    } else {
      colors [index] = null;
      opacities[index] = 255;
    }
  }

   /**
    * Converts the scale value at index to an int by truncation, so 127.9 gives 127; a null array
    * or an index past its end gives full opacity, 255.
    */
   public static int getOpacity( float[] scaleValues, int index ){
     if( scaleValues != null && scaleValues.length > index ){
     return new Float(scaleValues[index]).intValue();
    } else {
     return 255;
    }
  }

}
