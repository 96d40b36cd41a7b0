package branorel.designer.eclipse.editors.animation;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Maps animation option ids and labels to each other, keyed by the simple name of the owning
 * class.
 */
public class AnimationOptionUtil {
	
	// creates a hashtable with class.id and class.label keys to AnimationOption objects
	public static Hashtable getMap(AnimationOption[] options) {
		Hashtable map = new Hashtable();
		for (int k=0; k<options.length; k++) {
			// Ids and labels share one key space. For example, id 3 on NFGraph gives the key
			// "NFGraph.3". A label that matches another option's id overwrites that entry, because
			// the later put wins.
			map.put((new StringBuffer(options[k].getClazz() + ".")).append(new Integer(options[k].getId()).toString()).toString(), options[k]);
			map.put((new StringBuffer(options[k].getClazz() + ".")).append(options[k].getLabel()).toString(), options[k]);
		}
		return map;
	}
	
	// creates an array of AnimationOption labels of clazz
	public static String[] getArray(AnimationOption[] options, Class clazz) {
		ArrayList array = new ArrayList();
		for (int k=0; k<options.length; k++) {
			// Only simple names are compared, so classes with the same simple name in different
			// packages both match.
			if (options[k].getClazz().equals(clazz.getSimpleName())) {
				array.add(options[k].getLabel());	
			}
		}
		return (String[])array.toArray(new String[array.size()]);
	}
	
	// get the int id for the given label on clazz
	public static int getIdByLabel(Hashtable map, String label, Class clazz) {
		AnimationOption option = (AnimationOption)map.get((new StringBuffer(clazz.getSimpleName() + ".")).append(label).toString());
		// Returns -1 when no option has this label for clazz.
		return option == null ? -1 : option.getId();
	}
	
	// get the string label for the given id on clazz
	public static String getLabelById(Hashtable map, int id, Class clazz) {
		AnimationOption option = (AnimationOption)map.get((new StringBuffer(clazz.getSimpleName() + ".")).append(new Integer(id).toString()).toString());
		// Returns null when no option has this id for clazz.
		return option == null ? null : option.getLabel();
	}
	
	public static class AnimationOption {
		
		public AnimationOption(Class clazz, int id, String label) {
			this.id = id;
			// Only the simple name is kept, which is the form the lookup keys use.
			this.clazz = clazz.getSimpleName();
			this.label = label;
		}
		
		public int getId() { return this.id; }
		public String getClazz() { return this.clazz; }
		public String getLabel() { return this.label; }
		
		protected int id;
		protected String clazz;
		protected String label;
		
	}
}
