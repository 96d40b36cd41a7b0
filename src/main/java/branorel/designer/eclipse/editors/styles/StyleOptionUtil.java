/*
 * Builds one Hashtable that indexes StyleOption entries three ways, by Integer id and by prefixed
 * ident and label strings, and looks options up in it. The prefixes keep ident and label keys
 * apart, and a missed lookup returns -1 or null.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Hashtable;

public class StyleOptionUtil {

	protected static final String LABEL_PREFIX = "label.";
	protected static final String IDENT_PREFIX = "ident.";

	/**
	 * Example: option (3, "solid", "Solid") is stored under 3, "ident.solid" and "label.Solid". A
	 * repeated key keeps only the later option, and a null ident or label becomes the text "null"
	 * in its key.
	 */
	public static Hashtable getMap(StyleOption[] options) {
		Hashtable table = new Hashtable();
		for (int i = 0; i < options.length; i++) {
			table.put(new Integer(options[i].getId()), options[i]);
			table.put(new StringBuffer(IDENT_PREFIX).append(options[i].getIdent()).toString(), options[i]);
			table.put(new StringBuffer(LABEL_PREFIX).append(options[i].getLabel()).toString(), options[i]);
		}
		
		return table;
	}

	/**
	 * Returns -1 when no option has this ident.
	 */
	public static int getIdByIdent(Hashtable optionMap, String ident) {
		StyleOption option = (StyleOption)optionMap.get(new StringBuffer(IDENT_PREFIX).append(ident).toString());
		return option == null ? -1 : option.getId();	
	}

	public static int getIdByLabel(Hashtable optionMap, String label) {
		StyleOption option = (StyleOption)optionMap.get(new StringBuffer(LABEL_PREFIX).append(label).toString());
		return option == null ? -1 : option.getId();	
	}

	/**
	 * Returns null when no option has this id.
	 */
	public static String getIdentById(Hashtable optionMap, int id) {
		StyleOption option = (StyleOption)optionMap.get(new Integer(id));
		return option == null ? null : option.getIdent();
	}

	public static String getLabelById(Hashtable optionMap, int id) {
		StyleOption option = (StyleOption)optionMap.get(new Integer(id));
		return option == null ? null : option.getLabel();
	}


	/**
	 * StyleOption class
	 */
	public static class StyleOption {
		protected int id;
		protected String ident;
		protected String label;

		public StyleOption(int id, String ident, String label) {
			this.id = id;
			this.ident = ident;
			this.label = label;
		}
		
		public int getId() {
			return id;
		}
		
		public String getIdent() {
			return ident;
		}
		
		public String getLabel() {
			return label;
		}
	}
}
