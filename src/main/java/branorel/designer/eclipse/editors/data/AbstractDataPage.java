/*
 * Shared base for data editor pages that keeps the page's data state, date format lookups and the
 * list of variable names appended to the cache key. The constructor loads the date formats and
 * then works out which variables are already in the key, so both are ready before a subclass
 * builds its controls. When the variables group fires an event, the cache key is rebuilt and the
 * cache group refreshed, and the event is marked so the query runs again. A static table, keyed on
 * a checksum of project, name and SQL, caches column names across all pages.
 */
package branorel.designer.eclipse.editors.data;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.DataRetrievalRunnable;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * The abstract class for all <code>Data</code> pages
 * 
 */
public abstract class AbstractDataPage extends AbstractUIComponent 
{

		/*
		 * EXECUTE /DONOTEXECUTE: values for an event's detail field,
		 * indicating whether or not the query should be executed again.
		 */
		public static final int EXECUTE      = 15825;
		public static final int DONOTEXECUTE = 15826;

		protected DataEditorState dataState = null;
		
		protected boolean notify = true;
        
		protected String[] dateFormats = null;
		protected Hashtable dateFormatsBothWays = null;

		/**
		 * Shared by all pages; it is only reset and updated while holding the columnNames lock, so
		 * two threads cannot mix their checksums.
		 */
		protected static CRC32 crc = new CRC32();

		protected DataCacheGroup dataCacheGroup = null;
		protected DataVariablesGroup dataVariablesGroup = null;
		
		/**
		 * Variable names appended to the cache key as "-name" by ensureAllVariablesAreInCacheKey,
		 * so they can be stripped again before the key is rebuilt.
		 */
		protected Vector curVarsInKey = null;
		
		protected void loadDateFormats()
		{
			dateFormats = DesignerResources.getStringArray("DataMultiPartEditor.dateFormat");
			// Holds each format both with and without its example, plus "" to itself, so one
			// lookup converts either way; e.g. "fmt (ex. sample)" maps to "fmt" and "fmt" maps
			// back.
			dateFormatsBothWays = new Hashtable();
			dateFormatsBothWays.put("","");
			for (int loop=0;loop < dateFormats.length;loop++)
			{
				dateFormatsBothWays.put(dateFormats[loop],stripExampleDate(dateFormats[loop]));
				dateFormatsBothWays.put(stripExampleDate(dateFormats[loop]),dateFormats[loop]);
			}
		}
        
		abstract protected boolean canPreview();
        
		/*
         *  Removes the " (ex. ...)" example part from a date format
         */
		protected String stripExampleDate(String in)
		{
			int loc = in.indexOf(" (ex.");
			if (loc == -1) return in;
			return in.substring(0,loc);
		}
		
		/**
		 * Returns a version of the date format that
         * can be used in the combo
         * @param in the string
         * @return the string for the combo
         */
		protected String getDateFormatForCombo(String in)
		{
			if (in == null) return "";
			// Strings that are not known formats are returned unchanged, so custom formats still
			// show in the combo.
			String out = (String)dateFormatsBothWays.get(in);
			if (out == null) return in;
			return out;
		}
		
		
		/**
		 * Keyed on the decimal string of a CRC32 over project name, data name and SQL, which is
		 * the same key clearNamesHash expects.
		 */
		public static Hashtable columnNames = new Hashtable();

		public static void clearNamesHash(String key)
		{
			synchronized (columnNames)
			{
				columnNames.remove(key);
			}
		}
		
		
		public static String[] getColumnNames(DataEditorState dataState,int len)
		{
			String[] cols = null;

			// Check to see if we have the same sig and the column names hash
			synchronized (columnNames) {
				crc.reset();
				crc.update((dataState.getProjectName()+dataState.getName()+dataState.getSQL()).getBytes());
				cols = (String[])columnNames.get(crc.getValue()+"");	
			}
			// A cache hit skips the data retrieval entirely; the len argument is then ignored.
			if ( cols != null ) return cols;

			Hashtable prop = new Hashtable();
			prop.put("pivotFunction","false");
			prop.put("includeColumnNames","true");
			prop.put("rowFilter","0");
			prop.put("columnFilter","0*"); 
			prop.put("pivotData",dataState.getTranspose()+"");

			try {
				DataRetrievalRunnable dataRun = new DataRetrievalRunnable(dataState.getProjectName(),dataState.getName(),prop,new Shell(Display.getCurrent()));
				Vector v = dataRun.retrieveDataAsVector();
				// An empty or missing result goes to the catch block below, which names the
				// columns "Column 1" up to "Column len".
				if ((v == null) || (v.size() < 1)) throw new Exception("makecols");
				Vector cv = new Vector();
				for (int loop2=0;loop2 < v.size();loop2++)
				{
					if (v.elementAt(loop2) != null) {
						cv.add(v.elementAt(loop2));
					} else {
						// Null names are replaced by "Column " plus their zero-based index.
						cv.add("Column "+loop2);
					}
				}
				cols = (String[])cv.toArray(new String[cv.size()]);
			}
			catch (Exception e)
			{
				System.out.println("No data - use column indices");
				cols = new String[len];
				for (int loop2=0;loop2 < len;loop2++)
				{
					cols[loop2] = "Column "+(loop2+1);
				}
			}
			
			// Remember the column names as a hash keyed on the sig
			synchronized (columnNames) {
				crc.reset();
				crc.update((dataState.getProjectName()+dataState.getName()+dataState.getSQL()).getBytes());
				columnNames.put(crc.getValue()+"",cols);
			}
			
			// Return the columns
			return cols;
		}

		/**
		 * Strips the names added last time, then appends "-var" for each current variable not
		 * already found in the key. Example: key "sales-region", curVarsInKey [region], variables
		 * {region, year}: stripping gives "sales", both are missing, so the key becomes
		 * "sales-region-year" and curVarsInKey becomes [region, year].
		 */
		protected void ensureAllVariablesAreInCacheKey()
		{
			String key = dataState.getCacheKey();
			for (int loop=0;loop < curVarsInKey.size();loop++)
			{
				String varName = (String)curVarsInKey.elementAt(loop);
				int pos = key.indexOf("-"+varName);
				// A match at position 0 is not stripped, since pos must be greater than zero.
				if (pos > 0) key = key.substring(0,pos)+key.substring(pos+("-"+varName).length());
			}
			StringBuffer newKey = new StringBuffer(key);
            LinkedHashMap variables = dataState.getVariables();
            curVarsInKey.clear();
            if (variables != null) {
    			Iterator i = variables.keySet().iterator();
    			while (i.hasNext()) {
    				String var = (String)i.next();
    				if (key.indexOf(var) < 0) {
    					newKey.append("-"+var);
                        curVarsInKey.add(var);
                    }
    			}
            }
			dataState.setCacheKey(newKey.toString());
		}
		
		protected void determineVarsInKey() 
		{
			curVarsInKey = new Vector();
			// With an include file set, the key is rebuilt from the variables instead of parsed.
			if (dataState.getProperty("ndxincludefile") != null) {
				ensureAllVariablesAreInCacheKey();
				return;
			}
            LinkedHashMap variables = dataState.getVariables();
            if (variables == null) return;
			String currKey = dataState.getCacheKey();
			// Keeps only '-' separated tokens that are variable names; e.g. "sales-region" with
			// variables {region} gives [region].
			StringTokenizer st = new StringTokenizer(currKey,"-",false);
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (variables.containsKey(token))
				{
					curVarsInKey.add(token);
				}
			}
		}
		
		public AbstractDataPage(Composite parent, int style, DataEditorState dataState) {
			super(parent,style);
			// dataState must be set before the two calls below, which read it.
			this.dataState = dataState;
			loadDateFormats();
			determineVarsInKey();
		}		

		protected boolean handleVariableOrCacheEvent(Event e)
		{
			if (e.widget == dataVariablesGroup)
			{
				ensureAllVariablesAreInCacheKey();
				if ((dataCacheGroup != null) && (!dataCacheGroup.isDisposed()))
				{
					dataCacheGroup.refreshControls();
				}
				// Tells listeners further up that the query should be executed again.
				e.detail = EXECUTE;
				return true;
			} 
			else if (e.widget == dataCacheGroup)
			{
				// Cache group events count as handled but leave the event detail untouched.
				return true;
			}
			else return false;
		}
		
		/**
		 * Returns the variable's value when the string names a variable, otherwise the string as
		 * given.
		 */
		protected String substituteVarForConnection(String in)
		{
			if ((dataState.getVariables() != null) && (dataState.getVariables().containsKey(in)))
			{
				return (String)dataState.getVariables().get(in);
			}
			else
			{
				return in;
			}
		}
		abstract protected String getResourcePrefix();
	}
