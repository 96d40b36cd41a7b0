package branorel.pro.util;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.common.sgi.FillBorder;
import branorel.common.util.Util;
import branorel.databean.NFStyleBean;
import branorel.graphics.IFillBorder;
import branorel.graphics.ILine;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFVector;
import branorel.util.NFCdf;
import branorel.util.NFContext;
import branorel.util.NFDataBean;
import branorel.util.NFDebug;
import branorel.util.NFGlobal;
import branorel.util.NFKeyValue;

/**
 * The NFProUtil class provides some methods for converting data, including CDL parsing,
 * validation and user object handling.
 */
public class NFProUtil {

	/** the default date format, <br>
	 *  see {@link java.text.SimpleDateFormat} */
	public static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS z";

	/**
	 * Unused in this class: it is a key name, and no method here reads it.
	 */
	protected static final String DATE_FORMATS = "DateFormats";

	/**
	 * When true, verifyConstant, verifyVectorContent and verifyDiscreteData return without
	 * checking. verifyNumericData ignores this flag.
	 */
	public static boolean dontValidate = false;

	/**
	 * Splits a string of parenthesized tuples into an array of the tuple contents.
	 * @param s String
	 * @return String[]
	 */
	public static String[] getTupleArray(String s) {
		// initialize variables
		String[] tupleArray = null;
		StringBuffer strBuffer = new StringBuffer("");
		boolean search = false;
		int tupleNum = 0;

		if (s == null) {
			return null;
		}

		NFDebug.print(128L, 
				"BranoRel: Getting tuple array for " + s);
		try {
			// trim data inside of the parentheses
			s = s.trim();

			// count tuples and create array
			StringTokenizer tupleTracker = new StringTokenizer(s, "(");
			// Sizes the array from the pieces between "(" characters. Text before the first "(" or
			// a quoted "(" also counts, so the tuples found can be fewer; the array is cut down at
			// the end.
			int tupleCount = tupleTracker.countTokens();
			tupleArray = new String[tupleCount];

			// Parentheses and quotes come back as tokens of their own, so quoted text containing
			// them can be kept in one piece.
			StringTokenizer st = new StringTokenizer(s, "()\"", true);
			// Tracks quotes outside tuples, so a "(" inside a quoted string does not start a
			// tuple.
			boolean inQuotes = false;

			while (st.hasMoreTokens()) {
				String str = st.nextToken();

				// check to see if inside another quote
				if (str.equals("\""))
					inQuotes = !inQuotes;

				  if (str.equals("(") && !inQuotes) {
					String temp2 = "";
					// Expects a token after each unquoted "(". A trailing "(" throws
					// NoSuchElementException. It is caught below, and the tuples read so far are
					// returned.
					String temp = st.nextToken();

					// the token is the beginning of a quoted string and must be read as one big token
					if (temp.equals("\"")) {
						// A tuple whose content starts with a quote is read as one quoted run, so
						// a ")" inside the quotes does not end the tuple.
						search = true;
					}

					// while there are more tokens or while inside quotes
					while ( ((!search && !temp.equals(")") && st.hasMoreTokens()) || (search && st.hasMoreTokens()) ) ) {
						strBuffer.append(temp);
						temp2 = temp;
						temp = st.nextToken();

						// parse out the content in the quotes
						// if it ends with a slash, it is an escaped quote
						if (!temp2.endsWith("\\") && temp.equals("\""))
							search = !search;
					}
					// "()" yields an empty-string entry, so the positions of later tuples are
					// kept.
					if (strBuffer.length() > 0)
						tupleArray[tupleNum++] = strBuffer.toString();
					else 
						tupleArray[tupleNum++] = "";
					strBuffer.setLength(0); // empty string buffer
				}
			}
		} catch (Exception e) {
			// basic trouble shooting for errors
			NFDebug.print("BranoRel getTupleArray: " + e);
		}

		// Copies out only the slots actually filled.
		if (tupleNum != tupleArray.length) {
			String[] newTupleArr = new String[tupleNum];
			for (int i = 0; i < tupleNum; i++) {
				newTupleArr[i] = tupleArray[i];
			}
			return newTupleArr;
		}

		return tupleArray;
	}

	/**
	 * Parses a comma separated list of attribute values into a string
	 * array, where each array index is a data element.<br>Like getTupleArray(), but no parentheses
	 * @param s String the part of the CDL string containing just the attribute values
	 * @return String[] array of attributes
	 */
	public static String[] getAttributeArray(String s) {
		// initialize variables
		String[] tupleArray = null;
		StringBuffer strBuffer = new StringBuffer();
		boolean search = false;
		int tupleNum = 0;

		if (s==null) {
			return null;
		}

		try {
			//trim parens otherwise first will be empty
			s = trimParens(s);  

			// count tuples and create array
			StringTokenizer tupleTracker = new StringTokenizer(s, ",", true);
			// Commas plus non-comma pieces always reach at least the number of values. The extra
			// slot covers the last value. For example, "a,b" counts 3 tokens and holds 2 values.
			// Empty input gives an empty array.
			int tupleCount = tupleTracker.countTokens();
			tupleArray = new String[tupleCount+1]; // if last element is empty, it will not count

			// Quotes are split out as well, so a comma inside a quoted value does not end it. The
			// quotes stay in the value.
			StringTokenizer st = new StringTokenizer(s, ",\"", true);
			while (st.hasMoreTokens()) {
				String temp2 = "";
				// Only the first token of each value is trimmed. " a " becomes "a", but spaces
				// after a closing quote are kept.
				String temp = st.nextToken().trim();

				// Handle double quotes inside a string
				if (temp.equals("\"")) {
					search = true;
				}
				// The closing quote of a quoted value clears search. The value then runs on to the
				// next comma or the end of input.
				while (search || (!temp.equals(",") && st.hasMoreTokens())) {

					strBuffer.append(temp);
					temp2 = temp;
					temp = st.nextToken();
					// parse out the content in the quotes
					// if it ends with a slash, it is an escaped quote
					if (!temp2.endsWith("\\") && temp.equals("\""))
						search = !search;
				}             

				// At the end of input the last token has not been appended yet. A comma is a
				// separator and is dropped. So "a," gives only "a", while ",a" gives "" then "a",
				// and "a,,b" keeps the empty middle value.
				if (!temp.equals(","))
					strBuffer.append(temp);

				if (strBuffer.length() > 0)
					tupleArray[tupleNum++] = strBuffer.toString();
				else 
					tupleArray[tupleNum++] = "";
				strBuffer.setLength(0); // empty string buffer
			}
		} catch (Exception e) {
			// basic trouble shooting for errors
			NFDebug.print("BranoRel getAttributeArray: " + e);
		}

		if (tupleNum != tupleArray.length) {
			String[] newTupleArr = new String[tupleNum];
			for (int i=0; i<tupleNum; i++) {
				newTupleArr[i] = tupleArray[i];
			}
			return newTupleArr;
		}

		return tupleArray;
	}

	/**
	 * removes the parentheses from around a tuple or attribute
	 * @param s String
	 * @return String
	 */
	public static String trimParens(String s) {
		if (s == null) return null;

		s = s.trim(); 
		int len = s.length();

		// Removes only one outer pair of parentheses: "((a))" becomes "(a)". Input shorter than 2
		// characters is returned trimmed.
		if (len < 2) return s;
		else if (len == 2 && s.charAt(0) == '(' && s.charAt(1) == ')') return "";
		else if (s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')') return s.substring(1, s.length() - 1);
		return s;
	}

	/**
	 * removes the quotes from around an attribute
	 * @param s String
	 * @return String
	 */
	public static String trimQuotes(String s) {
		if (s == null) return s;

		s = s.trim(); 
		int len = s.length();

		// Removes only one outer pair of quotes, and only when both ends are quotes. Inner or
		// escaped quotes are left as they are.
		if (len < 2) return s;
		else if (len == 2 && s.charAt(0) == '"' && s.charAt(1) == '"') return "";
		else if (s.charAt(0) == '"' && s.charAt(len - 1) == '"') return s.substring(1, len - 1);
		return s;
	}
	/** 
	 * Parses a string containing data into either a Double or a Date. 
	 * <br> Uses the default date format, <i>DEFAULT_DATE_FORMAT</i>.
	 * 
	 * @param s String containing data
	 * @return       Double or Date contained in the underlying string, or the string itself
	 */
	public static Object getDataObject(String s) {
		return getDataObject(s, new String[] { DEFAULT_DATE_FORMAT });
	}

	/**
	 * Parses a string containing data into either a Double or a Date.
	 * @param s String containing data
	 * @param dateFormats string array containing various date formats to use to 
	 *                    parse a date from input data
	 * @return Double or Date parsed from s, or s itself
	 */
	public static Object getDataObject(String s, String[] dateFormats) {
		Double parsedDouble = null;
		Date parsedDate = null;

		// first attempt to parse input string as double
		try {
			// Double parsing accepts surrounding whitespace and forms such as "1e3". A null s
			// throws NullPointerException, which this catch does not handle.
			parsedDouble = new Double(s);

		} catch(NumberFormatException nfe) {
			// failed, so attempt to parse input as date
			parsedDate = convertToDate(dateFormats, trimQuotes(s));
		}

		// A number wins over a date. When neither parses, the original string is returned with any
		// quotes still in it. Quotes are removed only for the date attempt.
		if (parsedDouble != null) return parsedDouble;
		if (parsedDate != null) return parsedDate;

		return s;
	}

	/** 
	 * Tokenizes {@link NFCdf#dataInput NFCdf dataInput} tuple, converts to an Object array.
	 * <p>Utility method to parse individual data records.</p>
	 * 
	 * @param cdlTuple NFCdf dataInput string
	 * @return    Object array of data records from cdlTuple
	 */
	public static Object[] cdlTuple2ObjectArray(String cdlTuple) {

		if (cdlTuple == null) return null;

		String[] attributeStrings = getAttributeArray(cdlTuple);

		if (attributeStrings == null) return null;

		Object[] rowData = new Object[attributeStrings.length];

		for (int i = 0; i < attributeStrings.length; i++) {

			// Every value is parsed with the default date format only.
			rowData[i] = getDataObject(attributeStrings[i]);
		}
		return rowData;
	}

	/**
	 * Splits an entry into its name and the trailing part that follows the last letter
	 * (for example a set index).
	 * @param inDataEntry entry to split.
	 * @return an array containing String[0]=name, String[1]=trailing non-letter part
	 */
	public static final String[] splitNameAndSetIndex(String inDataEntry) {
		String[] result = new String[2];

		// "Series12" gives "Series" and "12", "a1b2" gives "a1b" and "2", and "12" gives "" and
		// "12". A null entry throws NullPointerException.
		int endIndex = inDataEntry.length();
		/** decrement end index while the preceding char is not a letter */
		while (endIndex >= 1 && !Character.isLetter(inDataEntry.charAt(endIndex-1)))
			endIndex--;

		result[0] = inDataEntry.substring(0, endIndex);
		result[1] = inDataEntry.substring(endIndex);

		return result;
	}

	/** Confirms valid attribute values.
	 * @param h Hashtable
	 * @param n int
	 * @param s String
	 * @exception IllegalArgumentException
	 */
	public static void verifyConstant(Hashtable h, int n, String s) {
		if (dontValidate)
			return;
		// h must map Integer keys to String values. n is valid only when such an entry exists.
		if ((String) h.get(new Integer(n)) == null)
			throw new IllegalArgumentException(s + " is not valid: " + n);
	}

	/** Confirms valid object type in vector.
	 * @param c Class - desired object type in vector
	 * @param vc NFVector
	 * @exception IllegalArgumentException 
	 */
	public static void verifyVectorContent(NFVector vc, Class c) {
		if (dontValidate)
			return;
		for (int i = 0; i < vc.size(); i++) {
			Object o = vc.elementAt(i);
			// The first element that is not of type c stops the check.
			if (!Beans.isInstanceOf(o, c))
				throw new IllegalArgumentException("Vector has one or more invalid objects.  Looking for " + c.getName()
						+ ". Found " + o.getClass().getName());
		}
	}

	/** Confirms the object is null, a Number, a Date or a string that parses as one of these.
	 * @param o Object
	 * @exception IllegalArgumentException 
	 */
	public static void verifyDiscreteData(Object o) {
		verifyDiscreteData(o, new String[] { DEFAULT_DATE_FORMAT });
	}

	/** Confirms the object is null, a Number, a Date or a string that parses as one of these.
	 * @param o Object
	 * @param dateFormats string array containing various date formats to use 
	 *        to parse a date from the input
	 * @exception IllegalArgumentException 
	 */
	public static void verifyDiscreteData(Object o, String[] dateFormats) {
		if (dontValidate)
			return;
		// null, and the text "null" in any case, pass whatever the object type.
		if (o != null && !o.toString().equalsIgnoreCase("null")) {
			if (o instanceof Number)
				return;
			if (o instanceof java.util.Date)
				return;
			if (o instanceof String && ((String)o).equalsIgnoreCase("null"))
				return;
			// A string passes if it parses as a long, a double, or a date (new Date first, then
			// dateFormats). "3.5" passes; "abc" usually falls through to the exception.
			if (o instanceof String) {
				// For Strings, try to parse as number or date. If that succeeds, it's okay.
				try {
					Long.parseLong((String) o);
					return;
				} catch (Exception nfe) {
					try {
						Double.parseDouble((String) o);
						return;
					} catch (Exception nfe2) {
						// Unable to interpret string as a Double.  Check to see if it is a date
						Date convertedDate = convertToDate(dateFormats, (String)o);
						if (convertedDate != null) // successfully converted to a date
							return;
					}
				}
			}
			// Reached for any other type, and for strings that parse as none of these.
			throw new IllegalArgumentException("Data must be null or of type Number or Date");
		}
	}

	/** Checks numeric data; currently accepts any object.
	 * @param o Object
	 */
	public static void verifyNumericData(Object o) {
		if (o != null && !o.toString().equalsIgnoreCase("null")) {
			if (o instanceof Number)
				return;
			return;
		}
	}

	/**
	 * This convenience method is used to obtain all of the static TextDirect properties contained 
	 * in the CDL file. It creates a 
	 * {@link NFCdf} and populates it using the contents of the specified file.
	 * @param cdlFile file to access {@link NFCdf} from.
	 * @return the parsed {@link NFCdf}, or null on failure
	 */
	public static NFCdf getCDLTemplate(File cdlFile) {
		return getCDLTemplate(cdlFile, null);
	}

	/**
	 * This convenience method is used to obtain all of the static TextDirect properties contained 
	 * in the CDL file. It creates a 
	 * {@link NFCdf} and populates it using the contents of the specified file.
	 * @param cdlFile file to access {@link NFCdf} from.
	 * @param cdfs vector to aid in attaining cross template references.
	 * @return the parsed {@link NFCdf}, or null on failure
	 */
	public static NFCdf getCDLTemplate(File cdlFile, Vector cdfs) {

		InputStream is = null;
		NFCdf cdf = null;

		try {
			is = new FileInputStream(cdlFile);
			// The stream overload returns parse failures as null rather than throwing, so the
			// stream is still closed here.
			cdf = getCDLTemplate(is, cdfs);
			is.close();

		} catch (Exception fnfe) {
			// A missing file or a read error is logged and returned as null.
			NFDebug.exception("getTemplate(file) failed ", fnfe);
			cdf = null;
		}


		return cdf;
	}

	/**
	 * This convenience method is used to obtain all of the static TextDirect properties contained 
	 * in the CDL file. It creates a 
	 * {@link NFCdf} and populates it using the contents read from the specified URL.
	 * @param cdlURL url to access {@link NFCdf} from.
	 * @return the parsed {@link NFCdf}, or null on failure
	 */
	public static NFCdf getCDLTemplate(URL cdlURL) {
		return getCDLTemplate(cdlURL, null);
	}

	/**
	 * This convenience method is used to obtain all of the static TextDirect properties contained 
	 * in the CDL file. It creates a 
	 * {@link NFCdf} and populates it using the contents read from the specified URL.
	 * @param cdlURL url to access {@link NFCdf} from.
	 * @param cdfs vector to aid in attaining cross template references.
	 * @return the parsed {@link NFCdf}, or null on failure
	 */
	public static NFCdf getCDLTemplate(URL cdlURL, Vector cdfs) {

		InputStream is = null;
		NFCdf cdf = null;

		try {
			is = cdlURL.openStream();
			// The stream is closed here only after parsing, which reports failures as null.
			cdf = getCDLTemplate(is, cdfs);
			is.close();

		} catch (Exception fnfe) {
			NFDebug.exception("getTemplate(cdlURL) failed ", fnfe);
			cdf = null;
		}


		return cdf;
	}

	/**
	 * This convenience method is used to obtain all of the static TextDirect properties contained
	 * in the CDL file. It creates a
	 * {@link NFCdf} and populates it using the contents of the input stream defined by the argument stream
	 * @param cdlStream stream to access {@link NFCdf} from.
	 * @return the parsed {@link NFCdf}, or null on failure
	 */
	public static NFCdf getCDLTemplate(InputStream cdlStream) {
		return getCDLTemplate(cdlStream, null);
	}

	/**
	 * This convenience method is used to obtain all of the static TextDirect properties contained
	 * in the CDL file. It creates a
	 * {@link NFCdf} and populates it using the contents of the input stream defined by the argument stream
	 * @param cdlStream stream to access {@link NFCdf} from.
	 * @param cdfs vector to aid in attaining cross template references.
	 * @return the parsed {@link NFCdf}, or null on failure
	 */
	public static NFCdf getCDLTemplate(InputStream cdlStream, Vector cdfs) {
		NFCdf cdf = null;

		try {

			if (cdfs == null) {
				Vector newCdfs = new Vector();
				NFCdf.parseCDF(cdlStream, newCdfs);
				// Returns element 0 of the vector after parsing. If the vector is empty, the index
				// error is caught below and null is returned.
				cdf = (NFCdf) newCdfs.elementAt(0);
			} else {
				NFCdf.parseCDF(cdlStream, cdfs);
				cdf = (NFCdf) cdfs.elementAt(0);
			}

			// A type of -1 means there is no valid chart type. Like every other failure here, it
			// is logged and gives null.
			if (cdf.type == -1) {
				throw new Exception("cdlStream argument does not contain a valid ChartType");
			}

		} catch (Exception e) {
			NFDebug.exception("getTemplate(cdlStream) failed ", e);
			cdf = null;
		}

		return cdf;
	}

	/**
	 * This convenience method is used to obtain all of the static TextDirect properties contained
	 * in the CDL. It creates a
	 * {@link NFCdf} and populates it using the contents of a String containing CDL.
	 * @param cdlString CDL to build the {@link NFCdf} from.
	 * @return the parsed {@link NFCdf}, or null on parse failure
	 * @throws Exception if the CDL does not contain a valid ChartType
	 */
	public static NFCdf getCDLTemplate(String cdlString) throws Exception {
		return getCDLTemplate(cdlString, null);
	}

	/**
	 * This convenience method is used to obtain all of the static TextDirect properties contained
	 * in the CDL. It creates a
	 * {@link NFCdf} and populates it using the contents of a String containing CDL.
	 * @param cdlString CDL to build the {@link NFCdf} from.
	 * @param cdfs vector to aid in attaining cross template references.
	 * @return the parsed {@link NFCdf}, or null on parse failure
	 * @throws Exception if the CDL does not contain a valid ChartType
	 */
	public static NFCdf getCDLTemplate(String cdlString, Vector cdfs) throws Exception {
		NFCdf cdf = null;

		try {

			if (cdfs == null) {
				Vector newCdfs = new Vector();
				NFCdf.parseCDL(cdlString, newCdfs);
				cdf = (NFCdf) newCdfs.elementAt(0);
			} else {
				NFCdf.parseCDL(cdlString, cdfs);
				cdf = (NFCdf) cdfs.elementAt(0);
			}

		} catch (Exception e) {
			NFDebug.exception("getTemplate(cdlString) failed ", e);
		}

		// Unlike the stream form, a parse failure is only logged and gives null, while a missing
		// chart type is thrown to the caller.
		if (cdf != null && cdf.type == -1) {
			throw new Exception("cdlString argument does not contain a valid ChartType");
		}

		return cdf;
	}


	/**
	 * Reads an input stream and performs variable substitutions.
	 * @param is            input stream that represents a CDL file
	 * @param vars          Hashtable containing the var substitutions
	 * @return StringBuffer containing all filtered lines in the CDL file
	 */
	public static StringBuffer filterStream(InputStream is, Hashtable vars) throws IOException  {

		// Decodes with the platform default charset.
		InputStreamReader isReader = new InputStreamReader(is); 
		return filterReader(isReader, vars);
	}

	/**
	 * Reads a string and performs variable substitutions.
	 * @param s       input String that represents a CDL String
	 * @param vars    Hashtable containing the var substitutions
	 * @return StringBuffer containing all filtered lines in the CDL String
	 */
	public static StringBuffer filterString(String s, Hashtable vars) throws IOException {
		return Util.filterString(s, vars);
	}

	/**
	 * Reads from a reader and performs variable substitutions.
	 * @param isReader    reader that represents a CDL file
	 * @param vars          Hashtable containing the var substitutions
	 * @return StringBuffer containing all filtered lines in the CDL file
	 */
	public static StringBuffer filterReader(Reader isReader, Hashtable vars) throws IOException {
		return Util.filterReader(isReader, vars);
	}

	/**
	 * @param source object to read the user object from
	 * @return user object extension property attached to the specified source object, or null if none has ever been attached
	 */
	public static Object getUserObject(NFBaseClass source) {
		return getUserObject(source, null);
	}

	/**
	 * @param key Hashtable key for the extension property to acquire from the object's Hashtable
	 * @return user object extension property attached to the specified source object, or null if none has ever been attached
	 */
	public static Object getUserObject(NFBaseClass source, String key) {
		Object userObject = (source == null ? null : source.getUserObject());

		// With a key, the attached user object must be a Map. Otherwise null is returned even
		// though an object is attached.
		if (key != null) {
			return (userObject != null && userObject instanceof Map ? ((Map)userObject).get(key) : null);
		}
		return userObject;
	}

	/**
	 * Attach a user object extension property to the specified source object
	 * @param userObject user object to attach to specified source object
	 */
	public static void setUserObject(NFBaseClass source, Object userObject) {
		setUserObject(source, userObject, null);
	}

	/**
	 * Attach a user object extension property to the specified source object
	 * @param userObject user object to attach to specified key Hashtable contained by source object
	 * @param key Hashtable key for the extension property to attach to the object's Hashtable
	 */
	public static void setUserObject(NFBaseClass source, Object userObject, String key) {
		if (source == null) return;

		if (key != null) {
			// get userobject Hashtable
			Object userObjects = getUserObject(source);
			// A non-Map user object already on the source is replaced by a new Hashtable. Keyed
			// and unkeyed use of the same source therefore overwrite each other, and clearing a
			// key also drops such an object.
			if (userObjects == null || !(userObjects instanceof Map)) {
				userObjects = new Hashtable();
				source.setUserObject(userObjects);
			}

			// A null value removes the key instead of being stored, since Hashtable rejects null
			// values.
			if (userObject == null) {
				((Map)userObjects).remove(key);
				// empty?  get rid of hashtable
				if (((Map)userObjects).size() == 0) {
					source.setUserObject(null);
				}
			} 
			else {
				((Map)userObjects).put(key, userObject);
			}
		} 
		else {
			source.setUserObject(userObject);
		}
	}

	/**
	 * Associates a single Object extension property with the given source object.
	 * <p>The object is stored in the user object under the "data" key.</p>
	 * @param data the Object extension property to attach to the specified source object
	 */
	public static void setDataObject(NFBaseClass source, Object data) {
		// Shares the keyed map with setStyleObject under a different key, so the two do not
		// collide.
		setUserObject(source, data, "data");
	}

	/**
	 * Returns the Object extension property stored under the "data" key of the specified source object.
	 * @param source the source object from which the data is to be obtained
	 * @return the Object extension property attached to the specified source object
	 */
	public static Object getDataObject(NFBaseClass source) {
		return getUserObject(source, "data");
	}

	/**
	 * Associates a single style extension property to the specified source object
	 * @param style the style object to attach to specified source object
	 */
	public static void setStyleObject(NFBaseClass source, Object style) {
		setUserObject(source, style, "style");
	}

	/**
	 * Retrieves the style extension object associated with the specified source object.
	 * @param source the source object from which the extension object is to be obtained
	 * @return the style object attached to the specified source object, or null
	 */
	public static Object getStyleObject(NFBaseClass source) {
		return getUserObject(source, "style");
	}

	/**
	 * Sets the style data of the NFStyleBean extension object associated with the specified source object.
	 * <p>Any previous style data is replaced.
	 * The specified style object is wrapped in a Vector before being set.</p>
	 * @param source the source object whose NFStyleBean is updated
	 * @param sd the styleData to be set, or null to clear it
	 */
	public static void setStyleObjectData(NFBaseClass source, Object sd) {

		// get a handle to the style object
		NFStyleBean style = (NFStyleBean) getStyleObject(source);
		// Does nothing unless a style object was attached with setStyleObject. A style object that
		// is not an NFStyleBean throws ClassCastException on the cast above.
		if (style == null) {
			return;
		}

		// safety check
		if (sd == null) {
			style.setStyleData(null);
			return;
		}

		// create a style vector containing the style data object
		Vector styles = new Vector();
		styles.addElement(sd);
		style.setStyleData(styles);
	}

	/**
	 * Returns the first style data element of the specified source object's NFStyleBean extension object.
	 * <p>This assumes that only a single object is attached, as done by setStyleObjectData().
	 * Otherwise, style.getStyleData() should be used directly.</p>
	 * @param source the source object from which the style data is to be obtained
	 * @return the first style data element, or null if there is none.
	 */
	public static Object getStyleObjectData(NFBaseClass source) {

		// obtain a handle to the style object
		NFStyleBean style = (NFStyleBean) getStyleObject(source);
		if (style == null) {
			return null;
		}
		Vector data = style.getStyleData();

		// safety check
		if (data != null && data.size() > 0) {
			return data.elementAt(0);
		}

		return null;
	}

	/**  
	 * Convenient form of the method userObject2CDL(Object userObject, String exprParam)
	 * @param userObject
	 * @return String representation of userObject
	 * @see #userObject2CDL(Object userObject, String exprParam)
	 */
	public static String userObject2CDL(Object userObject) {
		return userObject2CDL(userObject, null);
	}

	/**
	 * Translate an arbitrary user object into a CDL String based on its type.
	 * <br>This method translates supported user 
	 * object types into a CDL formatted String.
	 * @param userObject user object to translate.
	 * @param exprParam  value of exprParam property to be set to before getParams is called. If null, an empty exprParam is used.
	 * @return String representation of userObject, or null if the type is not supported
	 */
	public static String userObject2CDL(Object userObject, String exprParam) {
		if (userObject != null && userObject instanceof NFDataBean) 
			return dataBean2CDL((NFDataBean)userObject, exprParam);

		// other types can be supported here. As a primary format, CDL is supported first.
		return null;
	}

	/**
	 * Translate an arbitrary user object into a Vector of NFKeyValue pairs.
	 * <br>This method translates supported user 
	 * object types into a Vector of NFKeyValue pairs.
	 * @param userObject user object to translate.
	 * @param exprParam  value of exprParam property to be set to before getParams is called.
	 * @param results a Vector of NFKeyValue pairs that this method will fill in.
	 * @return an indication of whether <code>results</code> received at least one element.
	 */
	public static boolean userObject2KeyValues(Object userObject, String exprParam, Vector results) {
		if (userObject != null && userObject instanceof NFDataBean) 
			return dataBean2KeyValues((NFDataBean)userObject, exprParam, results);

		// other types can be supported here. As a primary format, CDL is supported first.
		return false;
	}

	/**
	 * Generate CDL string representation of NFDataBean.
	 * @param dataBean bean to convert to CDL string.
	 * @return String representation of NFDataBean or null if bean is null.
	 */
	public static String dataBean2CDL(NFDataBean dataBean) {
		return dataBean2CDL(dataBean, null);
	}

	/**
	 * Generate CDL string representation of NFDataBean.
	 * @param dataBean bean to convert to CDL string.
	 * @param exprParam  value of exprParam property to be set to before getParams is called. If null, an empty exprParam is used.
	 * @return String representation of NFDataBean or null if bean is null.
	 */
	public static String dataBean2CDL(NFDataBean dataBean, String exprParam) {
		if (dataBean == null) return null;

		StringBuffer sb = new StringBuffer();

		// add param output to sb
		if (exprParam != null) {
			// The bean keeps this exprParam after the call.
			dataBean.setExprParam(exprParam);
			Vector kv = dataBean.getParams(new Vector());
			for (int i = 0; i < kv.size(); i++) {
				NFKeyValue set = (NFKeyValue) kv.elementAt(i);
				sb.append(set.key + "=" + set.value + ";\n");
			}
		} else {
			dataBean.setExprParam("");
			dataBean.getParam("", sb);
		}

		return sb.toString();
	}

	/**
	 * Scoop out the current set of key/values out of the data bean for the 
	 * given exprParam.  Found key/value pairs are added to <code>results</code>.
	 * @param dataBean the bean to use to retrieve the key/values
	 * @param exprParam the exprParam to use to retrieve the key/values.
	 * @param results the vector to fill with the results.
	 * @return an indication of whether <code>results</code> received at least one
	 * element.
	 */
	public static boolean dataBean2KeyValues(NFDataBean dataBean, String exprParam, Vector results) {
		if (dataBean == null) return false;

		// exprParam is set as given, null included, and stays set on the bean.
		dataBean.setExprParam(exprParam);
		Vector kv = dataBean.getParams(new Vector());

		// results is left untouched when there are no pairs. Otherwise pairs are appended after
		// any existing entries.
		if (kv == null || kv.size() == 0) {
			return false;
		}

		for (int i = 0; kv != null && i < kv.size(); i++) {
			results.addElement(kv.elementAt(i));
		}

		return true;
	}

	/**
	 * Convert HTML special characters into their HTML representation,
	 * substituting spaces.
	 * @param text Text to be converted.
	 * @return String conversion of text.
	 */
	public static String formatForHtml(String text) {
		return formatForHtml(text, true);
	}

	/**
	 * Convert HTML special characters into their HTML representation.
	 * @param text Text to be converted.
	 * @param convertSpaces indicates whether spaces should be substituted.
	 * @return String conversion of text.
	 */
	public static String formatForHtml(String text, boolean convertSpaces) {
		return Util.formatForHtml(text, convertSpaces);
	}

	/** 
	 * Convenience method that replaces all instances of a value in a string
	 * with a substitute String.  
	 * @param sbToChange    String to change.
	 * @param targetStr     String to by replaced.
	 * @param substitute    String to replace with.
	 * @param excludeSpaces flag passed on to Util.replaceVar
	 * @return              String modified String   
	 */
	public static String replaceVar(String sbToChange, String targetStr, String substitute, boolean excludeSpaces) {
		return Util.replaceVar(sbToChange, targetStr, substitute, excludeSpaces);
	}

	/**
	 * @param source string to be converted
	 * @param replaceAll specifies if all instances of the search string will be replaced
	 * @return String with escaped quotes
	 */
	public static String escapeQuotes(String source, boolean replaceAll) {
		return Util.escapeQuotes(source, replaceAll);
	}

	/**
	 * @param source string to be converted
	 * @return String with escaped quotes
	 */
	public static String escapeQuotes(String source) {
		return Util.escapeQuotes(source);
	}

	/* Convenience method that actually replaces all instances of a value from a string
	 * @param from Value to be replaced.
	 * @param to Value to replace with.
	 * @param s String to prepare.
	 * @return String with values replaced.
	 */
	protected static String replace(String from, String to, String s) {
		return Util.replaceVar(s, from, to, true);
	}

	/**
	 * Convenience method that returns true if the value is neither null,
	 * empty, nor the literal "null" (quoted or not).
	 * @param value String to be tested
	 * @return boolean indication
	 */
	public static boolean notANull(String value) {
		if (value == null)
			return false;
		String temp = trimQuotes(value);
		// if the string is the literal null then, consider it a null
		// however, if it was in quotes, then ignore the quotes
		if (temp.toLowerCase().equals("null"))
			return false;
		// checks for the zero length string.
		if (temp.length()<1) return false;
		return true;
	}

	/**
	 * Convenience method that removes all quotes from around a String
	 * @param toBeTrimmed String to be tested and trimmed
	 * @return String with quotes removed
	 */
	public static String removeQuotes(String toBeTrimmed) {
		if (toBeTrimmed == null) return null;
		String ret = toBeTrimmed.toString();
		// Strips every leading and trailing quote, unlike trimQuotes, and does not trim spaces.
		// "\"\"a\"" becomes "a". An escaped closing quote "a\\\"" becomes "a\\", keeping the
		// backslash.
		while (ret.startsWith("\""))
			ret = ret.substring(1);
		while (ret.endsWith("\""))
			ret = ret.substring(0, ret.length()-1);
		return ret;
	}

	/**
	 * Convenience method that adds quotes around a String where missing
	 * @param toBeQuoted String to be quoted
	 * @return String with quotes added
	 */
	public static String getQuotedString(String toBeQuoted) {
		if (toBeQuoted == null) return null;
		// A lone quote is returned as it is: it both starts and ends with a quote.
		if (toBeQuoted.length() == 0) return "\"\"";

		StringBuffer ret = new StringBuffer(toBeQuoted);
		if (!toBeQuoted.startsWith("\""))
			ret.insert(0, "\"");
		// A closing quote preceded by a backslash is escaped, so another quote is appended. For
		// example, "\"a\\\"" gains a final quote.
		if (toBeQuoted.endsWith("\\\"") || !toBeQuoted.endsWith("\""))
			ret.append("\"");
		return ret.toString();
	}

	/**
	 * Convenience method that returns true in all of the following cases:
	 *  1. value.equalsIgnoreCase(testValue)  is true.
	 *  2. removeQuotes(value).equalsIgnoreCase(testValue)  is true.
	 * @param value String to use in check.
	 * @param testValue String that value should equal(ignoring case).
	 * @return boolean whether the equalsIgnoreCase has worked with either form of value.
	 */
	public static boolean checkString(String value, String testValue) {
		return checkString(value, testValue, true);
	}

	/**
	 * Convenience method that returns true in all of the following cases:
	 *  1. (ignoreCase==true and value.equalsIgnoreCase(testValue) is true) or (ignoreCase==false and value.equals(testValue) is true).
	 *  2. (ignoreCase==true and removeQuotes(value).equalsIgnoreCase(testValue) is true) or
	 *  (ignoreCase==false and removeQuotes(value).equals(testValue) is true) .
	 * @param value String to use in check.
	 * @param testValue String that value should equal(ignoring case).
	 * @param ignoreCase boolean indication of whether to use case in equals operation.
	 * @return boolean whether the equalsIgnoreCase or equals has worked with either form of value.
	 */
	public static boolean checkString(String value, String testValue, boolean ignoreCase) {
		// value must not be null. testValue may be null, in which case the result is false.
		if (ignoreCase && value.equalsIgnoreCase(testValue))
			return true;
		if (!ignoreCase && value.equals(testValue))
			return true;
		if (ignoreCase && removeQuotes(value).equalsIgnoreCase(testValue))
			return true;
		if (!ignoreCase && removeQuotes(value).equals(testValue))
			return true;

		return false;
	}

	/**
	 * Convenience method that tries to determine whether the string is an
	 * Integer or Double. If the value cannot be determined, then the string value is returned.
	 * @param value String to be used
	 * @return Object, either an Integer, Double, or String
	 */
	public static Object determineValue(String value) {
		if (value == null) return value;
		// Quotes are stripped for parsing only. "\"7\"" gives Integer 7, "2.5" gives a Double, and
		// "3000000000" gives a Double because it overflows Integer. Anything else is returned
		// unchanged, quotes included.
		String temp = removeQuotes(value);
		try {
			return new Integer(temp);
		} catch (NumberFormatException nfe) {
			try {
				return new Double(temp);
			} catch (NumberFormatException nfe2) {
				return value;
			}
		}
	}

	/** Formats a date as a CDL string using DEFAULT_DATE_FORMAT, optionally in quotes.
	 */
	public static String dateToCDLString(Date v, boolean addQuotes) {

		// A new SimpleDateFormat on each call means calls never share one, since instances are not
		// thread-safe. DEFAULT_DATE_FORMAT is read at call time, so changes to it take effect.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

		// get a string value of the date object
		String s = simpleDateFormat.format(v);

		if (!addQuotes)
			return s;
		else {

			// escape any quotes inside the string before quoting it
			return "\"" + replace("\"", "\\\"", s) + "\"";
		}
	}
	/**
	 * Converts input string to Date.
	 * <br>Returns null if cannot convert
	 * @param formats date formats to try
	 * @param inputStr String to be converted
	 * @return Date date representation of inputStr
	 */
	public static Date convertToDate(String[] formats, String inputStr) {

		// First try to determine the date without a
		// dateformat string, using default construction
		Date tempDate = null;

		try {
			// The deprecated Date(String) parse is tried first and wins over dateFormats. It
			// throws IllegalArgumentException on text it cannot read.
			tempDate = new Date(inputStr);
			return tempDate;
		} catch (Exception e) {

			// If that fails then try with the date formats.
			for (int i = 0; i < formats.length; i++) {

				try {
					SimpleDateFormat sdf = new SimpleDateFormat(formats[i]);
					// Formats are tried in order, and the first that parses wins.
					// SimpleDateFormat.parse may stop before the end of the text, so a matching
					// prefix is enough.
					tempDate = sdf.parse(inputStr);

					return tempDate;
				} catch (Exception e1) { /* Any error, then try the next format */ }
			}
		}

		// Reached only when no parse succeeded.
		return null;
	}

	/**
	 * Enables usage of the server-context defaults, which is necessary if the
	 * product is in used in a server-side setting. <br> If not invoked, then
	 * the client-side context will be used.
	 */
	public static void enableServerContext() {
		NFContext.setUserAgentType(3);
		NFGlobal.setAllowUserInteraction(false);
	}

	public static String ON = "ON";

	/**
	 * Populate the fields of a FillBorder based on those of any 
	 * <code>IFillBorder</code> instance.
	 * 
	 * @param ifb
	 *            the instance of <code>IFillBorder</code> to copy properties
	 *            from.
	 * @return the populated <code>FillBorder</code>.
	 */
	public static FillBorder makeFillBorder(IFillBorder ifb) {
		FillBorder fillBorder = new FillBorder();
		// ifb must not be null. Without a border only the fill color is copied, and the border
		// fields keep FillBorder's defaults.
		fillBorder.setFillColor(ifb.getFillColor());
		ILine background = ifb.getBorder();
		if (background != null) {
			fillBorder.setThickness(background.getThickness());
			fillBorder.setStyle(background.getStyle());
			fillBorder.setColor(background.getColor());
		}
		return fillBorder;
	}

}
