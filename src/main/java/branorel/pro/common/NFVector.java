/*
 * Holds an ordered list of values (scalars, per-row Object[] tuples, or a shared null marker) and
 * turns it into comma-separated CDL text and back again. Values arrive through the add/set
 * methods, through reflection-driven or data-model loaders, or by parsing text in setCDL. Each
 * output path (getCDL, the attribute forms and the key/value forms) first asks NFProUtil for a
 * user-supplied data object attached to this instance, and uses its text instead when one exists.
 * Every stored value is rendered by makeString, so the quoting, empty-string, date, color and null
 * settings apply the same way on every output path.
 */
package branorel.pro.common;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Vector;

import branorel.pro.datamodel.NFDataModel;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDataBean;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * Class NFVector stores data values and converts them to and from CDL.
 */
public class  NFVector 
   extends NFBaseClass {
   /**
    * Null slots hold the shared nullMarker instead of Java null, so elementAt maps them back to
    * null; slots padded by setSize stay plain null.
    */
   private Vector elements = new Vector();
   /**
    * Widest tuple seen through addElement(Object[]); only an empty resize lowers it back to 1.
    */
   private int maxDimensions = 1;
   private boolean quoteStrings = false;
   private boolean cdlHasTuples = false;
   /**
    * One NullText instance is shared by all null slots, so changing its text via setCDLNullString
    * changes how every existing null entry is written and which token setCDL reads as null.
    */
   private NullText nullMarker = new NullText();
   private boolean skipNulls = false;
   private boolean emptyStringAsNull = false;

   /**
    * Mutable holder for the null token so it can be changed after null entries have been stored.
    */
   class NullText {
      String nullString = "null";
      public void setNullString(String newNullString) {
         nullString = newNullString;
      }
      @Override
      public String toString() {
         return nullString;
      }
   }


   /*
    * Blank constructor.
    */
   public NFVector() {

   }

   /*
    *  Instantiates  Y values from parameter.
    */
   public NFVector(Vector yValues) {
      // A null source leaves the vector empty rather than failing.
      if (yValues == null)
         return;
      for (int i = 0; i < yValues.size(); i++) {
         // Goes through setElementAt so null entries become the null marker.
         setElementAt(yValues.elementAt(i), i);
      }
   }

   /**
    * Suffix used after the attribute name when building per-dimension keys, giving e.g. "xP1",
    * "xP2".
    */
   protected String getPointPrefix() {
      return "P";
   }

   /**
    * For a tuple slot returns component dim, or null if the tuple is shorter; for a scalar slot
    * dim is ignored and the scalar itself is returned.
    */
   public Object elementAt(int i, int dim) {
      Object ret = elements.elementAt(i);
      if (ret instanceof Object[]) {
         Object[] multidim = (Object[]) ret;
         if (multidim.length > dim)
            return multidim[dim];
         else
            return null;
      } else
         return elementAt(i);
   }

   public Object elementAt(int i) {
      Object ret = elements.elementAt(i);
      // Converts the internal null marker back to a real null for callers.
      if (ret instanceof NullText)
         return null;
      else
         return ret;
   }

   public void addElement(Object newElem) {
      if (newElem == null)
         elements.addElement(nullMarker);
      else
         elements.addElement(newElem);
      modified = true;
   }

   /**
    * Writing past the end first grows the vector to pos+1; the gap slots are left as plain null,
    * which still reads and prints as null.
    */
   public void setElementAt(Object newElem, int pos) {
      if (pos >= elements.size())
         setSize(pos + 1);
      if (newElem == null)
         elements.setElementAt(nullMarker, pos);
      else
         elements.setElementAt(newElem, pos);
      modified = true;
   }


   public void removeElementAt(int i) {
      // Indices at or beyond the size are ignored silently; a negative index still reaches Vector
      // and throws.
      if (i >= elements.size())
         return;
      elements.removeElementAt(i);
      modified = true;
   }


   public void addElement(Object[] multidim) {
      if (multidim == null) {
         elements.addElement(nullMarker);
         return;
      }
      // Tracks the widest tuple so callers can size per-dimension output.
      if (multidim.length > maxDimensions)
         maxDimensions = multidim.length;
      elements.addElement(multidim);
      modified = true;
   }


   public int getSize() {
      return elements.size();
   }

   public int size() {
      return elements.size();
   }

   public void setSize(int newSize) {
      elements.setSize(newSize);
      // Only a full clear forgets the tuple width; shrinking to a non-zero size keeps the old
      // maximum.
      if (newSize == 0) {
         // reset dimensions
         maxDimensions = 1;
      }
   }

   public void reset() {
      setSize(0);
   }


   public int getMaxDimensions() {
      return maxDimensions;
   }

   public void setQuoteStrings(boolean quoteStrings) {
      this.quoteStrings = quoteStrings;	
   }

   public boolean getQuoteStrings() {
      return quoteStrings;
   }

   public boolean isEmptyStringAsNull() {
      return emptyStringAsNull;
   }

   public void setEmptyStringAsNull(boolean emptyStringAsNull) {
      this.emptyStringAsNull = emptyStringAsNull;
   }

   protected String makeString(Object elem) {
      // Checked before quoting, so with emptyStringAsNull an empty string prints as the null token
      // even when quoteStrings is on.
      if (elem instanceof String && emptyStringAsNull && ((String) elem).isEmpty()) {
         return nullMarker.toString();
      }
      // Unquoted strings fall through to toString at the end.
      if (elem instanceof String && quoteStrings) {
         return NFProUtil.getQuotedString((String) elem);
      } else if (elem instanceof Date) {				
         return NFProUtil.dateToCDLString((Date) elem, true);
      } else if (elem instanceof Color) {
         return NFColor.toString((Color) elem);
      } else if (elem == null || elem instanceof NullText) {
         return nullMarker.toString();
      } else if (elem instanceof NFCDLGenerator) {
         return ((NFCDLGenerator) elem).getCDL();
      } else
         return elem.toString();
   }


   /**
    * Clears the vector even when dm is null, so a null model leaves it empty.
    */
   public void loadDataModel(NFDataModel dm) {
      setSize(0);
      if (dm == null)
         return;
      int mdim = dm.getDataDimensions();
      // Stops at whichever comes first, the reported row count or the model running out of data.
      for (int i = 0; i < dm.getNRows() && dm.hasMoreData(); i++) {
         // Models with more than one dimension produce one Object[] per row; otherwise one scalar
         // per row.
         if (mdim > 1) {
            Object[] multidim = new Object[mdim];
            for (int k = 0; k < mdim; k++)
               multidim[k] = dm.elementAt(i, k);
            addElement(multidim);
         } else
            addElement(dm.elementAt(i));
      }
      modified = true;
   }

   public void loadDataModel(Object listener, String func, int nrows) 
      throws NoSuchMethodException, SecurityException {
      setSize(0);
      // Load methods 
      Class[] serviceParam = {int.class};  
      Object[]  callParam = new Object[1];
      Method method = null;
      // The method must be public and take a single int row index; a missing name throws here
      // after the vector has already been cleared.
      method = listener.getClass().getMethod(func, serviceParam);
      //Call Method repeatedly
      try {
         // The first failing call is logged and ends the load, keeping the rows added before it.
         for (int i = 0; i < nrows; i++) {
            callParam[0] =  new Integer(i);
            addElement(method.invoke(listener, callParam));
         }
      } catch (Exception e) {
         NFDebug.exception("Error loading Data Model.", e);
      }
   }

   public void loadDataModel(Object listener, String func[], int nrows) 
      throws NoSuchMethodException, SecurityException {
      setSize(0);	
      // An empty name array leaves the vector cleared; a single name falls back to the scalar
      // loader.
      int mdim = func.length;
      if (mdim < 1)
         return;
      if (mdim == 1) {
         loadDataModel(listener, func[0], nrows);
         return;
      }
      // Load methods 
      Class[] serviceParam = {int.class};  
      Object[]  callParam = new Object[1];
      Method[] method = new Method[mdim];
      // All methods are looked up before any is called, so a bad name fails before any rows are
      // added.
      for (int d = 0; d < mdim; d++)
         method[d] = listener.getClass().getMethod(func[d], serviceParam);
      //Call Methods repeatedly
      try {
         // Each row calls every method in order with the same index, e.g. names {getX, getY} give
         // row i = {getX(i), getY(i)}.
         for (int i = 0; i < nrows; i++) {
            callParam[0] =  new Integer(i);
            Object[] multidim = new Object[mdim];
            for (int k = 0; k < mdim; k++)
               multidim[k] = method[k].invoke(listener, callParam);
            addElement(multidim);
         }
      } catch (Exception e) {
         NFDebug.exception("Error loading Data Model.", e);
      }  
   }

 public void skipNulls(boolean doSkipNulls) {
     skipNulls= doSkipNulls;
  }

      
    public void setCDLHasTuples(boolean hastuples) {
        this.cdlHasTuples = hastuples;
    }

    public boolean getCDLHasTuples() {
        return cdlHasTuples;
    }

    
   public String getCDL() {
       /*
        * Handle a few different cases of user defined cdl
        */
       StringBuffer sb = new StringBuffer();
       // A user-supplied data object, if present, overrides the stored elements completely.
       String cdl = NFProUtil.userObject2CDL(NFProUtil.getDataObject(this));
       if (cdl != null) {
           return cdl;
       }

       // Tracks whether anything has been emitted yet, so a comma goes only between written values
       // and never before the first.
       boolean written = false;
       for (int j = 0; j < elements.size(); j++) {
           Object o = elementAt(j);

           // Null entries are written as the null token unless skipNulls is set; e.g. ["a", null,
           // {1,2}] with tuples on gives "(a),(null),(1,2)", or "(a),(1,2)" when skipping nulls.
           if (o != null || !skipNulls) { //don't append a comma if it's skipped. 
               // add the real value.
               if (written) {
                   sb.append(",");
               }
               written = true;
               if (o == null && o instanceof NFDataBean) {
                   NFDataBean bean = (NFDataBean) o;
                   bean.setExprParam("");
                   bean.getParam("", sb);
                   sb.append(sb.toString());
               } else {

                   if (cdlHasTuples) {
                       sb.append("(");
                   }

                   if (o == null) {
                       sb.append(makeString(o));
                       if (cdlHasTuples) {
                           sb.append(")");
                       }
                   } else if (o instanceof Object[]) {
                       Object[] multidim = (Object[]) o;
                       // Tuple components are joined with commas inside the same parentheses, so
                       // {1,2} becomes "1,2" or "(1,2)".
                       for (int i = 0; i < multidim.length; i++) {
                           if (i > 0) {
                               sb.append(",");
                           }
                           sb.append(makeString(multidim[i]));
                       } //end of for loop.
                       if (cdlHasTuples) {
                           sb.append(")");
                       }
                   } else {
                       sb.append(makeString(o));
                       if (cdlHasTuples) {
                           sb.append(")");
                       }
                   }
               }
           }
       }
       return sb.toString();
   }

   public void getCDL(String attr, StringBuffer result) {
       getCDL(attr,result,true);
   }
   
   /**
    * Writes "attr\t= value;\n"; with includeNull false an empty vector writes nothing, e.g.
    * ["a","b"] gives "x\t= a,b;\n" for attr "x".
    */
   public void getCDL(String attr, StringBuffer result, boolean includeNull) {
      String cdl = NFProUtil.userObject2CDL(NFProUtil.getDataObject(this), attr);
      if (cdl != null)
         result.append(cdl);
      else if (includeNull || getSize() > 0) {
         result.append(attr + "\t= " + getCDL() + ";\n");
      }
   }

   public void getCDLKeyValues(String attr, Vector kv) {
      // Falls back to a single key whose value is the full CDL when no user data object supplies
      // key/values.
      if (!NFProUtil.userObject2KeyValues(NFProUtil.getDataObject(this), attr, kv))
         kv.addElement(new NFKeyValue(attr, getCDL()));
   }
   
   /**
    * Scans the actual contents, unlike maxDimensions, which only addElement(Object[]) raises.
    */
   protected int getMaximumDimensions() {
		int dim = 1;
		for (int i = 0; i < size(); i++) {
			Object o = elementAt(i);
			if (o instanceof Object[]) {
				Object[] m = (Object[]) o;
				dim = Math.max(dim, m.length);
			}
		}
		return dim;
	}
   
   public void getCDLKeyValuesHasPoints(String attr, Vector kv) {
		// Splits tuples into one key per dimension; e.g. [{1,2},{3}] gives xP1 = "1,3" and xP2 =
		// "2,null".
		if (!NFProUtil.userObject2KeyValues(NFProUtil.getDataObject(this), attr + getPointPrefix() + "1", kv)) {
			// Tuple mode is decided by the first element only; otherwise the whole CDL goes under
			// the single P1 key.
			if (size() > 0 && elementAt(0) instanceof Object[]) {
				int dim = getMaximumDimensions();
				for (int d = 0; d < dim; d++) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < size(); i++) {
						if (i > 0)
							sb.append(",");
						Object o = elementAt(i);
						String s = null;
						if (o instanceof Object[] && d < ((Object[]) o).length) {
							s = makeString(((Object[]) o)[d]);
						} else {
							// we need to return something
							if (d == 0) {
								s = makeString(o);
							} else {
								s = makeString(null);
							}
						}
						sb.append(s);
					}
					kv.addElement(new NFKeyValue(attr + getPointPrefix() + (d+1), sb.toString()));
				}
			} else {			
				getCDLKeyValues(attr + getPointPrefix() + "1", kv);					
			}
		}
	}
       
   /**
    * Chooses the element type from a sample value: "3.5" parses as Double; text that fails both
    * number and date parsing becomes String.
    */
   private Class detectType(String s) {
          try {
             Double d = new Double(s);
             return Double.class;
          } catch (NumberFormatException e) {
             try {
                Date d = new Date(NFProUtil.trimQuotes(s));
                return Date.class;
             } catch (Exception e1) {
                return String.class;
             }
          }
   }
	
   public void setCDL(Object obj, Class cls) {
      // Old contents are cleared first, even when obj is null or the text is empty.
      elements.setSize(0);
      if (obj == null)
         return;
      // A non-string is kept as the attached data object, which later CDL output returns in place
      // of the elements.
      if (!(obj instanceof String)) {
         NFProUtil.setDataObject(this, obj);
         modified = true;
         return;
      }
      String cdl = (String) obj;
      if (cdl == null || cdl.length() < 1)
         return;
     
      boolean isTuple = false;
      // Parenthesised tuples are treated as Object[] rows only when no class is given; otherwise
      // each tuple string is converted with cls.
      String[] arr = NFProUtil.getTupleArray(cdl);
      if (arr.length > 0) {
        if (cls == null)
          isTuple = true; 
      } else {
        arr = NFProUtil.getAttributeArray(cdl);
        if (cls == null)
          cls = detectType(arr[0]);
      }
      // Compared against the current null text, so setCDLNullString must be called before parsing
      // to recognise a custom token.
      String nullText = nullMarker.toString();

      for (int i = 0; i < arr.length; i++) {
         try {
            String s = arr[i];            
            if (s.equals(nullText)) {
               addElement(nullMarker);
            } else if (isTuple){
               Object[] objarr = NFProUtil.cdlTuple2ObjectArray(s);
               if (objarr == null)
                  addElement(nullMarker);
               else
                  addElement(objarr);				
            } else {				
               Object obj2 = null;
               try {
                  // Classes without a usable no-argument constructor, such as Integer, fail here
                  // silently and are handled by the type checks below.
                  obj2 = cls.newInstance();
               } catch (Exception e) {}
               if (obj2 != null && obj2 instanceof NFCDLGenerator) {
                  ((NFCDLGenerator) obj2).setCDL(arr[i]);
               } else if (cls == Integer.class) {
                  obj2 = new Integer(arr[i]);
               } else if (cls == Double.class) {
                  obj2 = new Double(arr[i]);
               } else if (cls == Color.class) {
                  obj2 = NFColor.get(arr[i]);
               } else if (cls == Date.class) {
                  obj2 = new Date(NFProUtil.trimQuotes(arr[i]));
               } else {
                  obj2 = NFProUtil.trimQuotes(arr[i]);
               }
               addElement(obj2);
            }
         } catch (Exception e) {NFDebug.exception("NFVector.setCDL " + cdl + " ",e);}
      }
   }

   @Override
   public String toString() {
      return getCDL();
   }
   
   public void setCDLNullString(String newNullString) {
      nullMarker.setNullString(newNullString);
   }
   
   protected void resetVector() {
      elements = new Vector();
   }

   @Override
   public synchronized Object clone() throws CloneNotSupportedException {
      // The new vector gets its own element list so adding or removing elements in the copy leaves
      // the original unchanged.
      NFVector obj = (NFVector) super.clone();
      obj.resetVector();
      for (int i = 0; i < size(); i++) {
         Object o = elementAt(i);
         // NFBaseClass elements are cloned one by one; any other element object is shared by the
         // original and the copy.
         if (o instanceof NFBaseClass)
            obj.setElementAt(((NFBaseClass) o).clone(), i);
         else
            obj.setElementAt(o, i);
      }
      return obj;
   }

 public synchronized Object[] toArray(Object listener[]) {
        if (elements == null)
            return null;
        // Returns the raw stored objects, so null slots appear as the marker object and tuples as
        // Object[].
        return elements.toArray(listener);
    }

}
