package branorel.designer.eclipse.properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Class providing common methods to get and set project 
 * values in potential persistence from one Eclipse session
 * to another.
 *
 */
public class ProjectValuePersister {

	/** URI used for identifying our project property keys. */
	protected static final String PERSISTENT_PROPERTY_QUALIFIER_URI = 
									"http://www.vendor.example";

	/**
	 * Retrieves a persistent string value for a given key.  Adds
	 * our modified Qualifier to the key provided.
	 * 
	 * @param project Project containing the value.
	 * @param key Key name.
	 * 
	 * @return The property value if stored, null if it doesn't exist.
	 * 
	 * (See Also)
	 * @see IResource#getPersistentProperty(QualifiedName)
	 */
	public static String getPersistentValue(IProject project, String key){
		
		// Null is returned both for an unset key and after a CoreException, so callers cannot tell
		// these cases apart.
		String value = null;
		
		try {
			// Qualifying the key with this URI keeps these properties apart from any other
			// plug-in's properties stored on the same project.
			QualifiedName propertyName = 
				new QualifiedName(PERSISTENT_PROPERTY_QUALIFIER_URI, key);
			value = project.getPersistentProperty(propertyName);
		}
		catch (CoreException e){
			System.out.println("Exception getting persistent property: " + 
							e.getMessage());
		}
		
		return value;
	}
	
	/**
	 * Creates a new persistent string value for a given key.  Adds
	 * our modified Qualifier to the key provided.
	 * 
	 * @param project Project containing the value.
	 * @param key Key name.
	 * 
	 * @return True if the property was added, false if not.
	 * 
	 * (See Also)
	 * @see IResource#setPersistentProperty(QualifiedName, String)
	 */
	public static boolean setPersistentValue(IProject project, String key, 
											String value){
		// The result is false only when the store throws a CoreException.
		boolean success = true;
		
		QualifiedName propertyName = 
			new QualifiedName(PERSISTENT_PROPERTY_QUALIFIER_URI, key);

		try {
			// In Eclipse, a null value removes the property rather than storing it.
			project.setPersistentProperty(propertyName, value);
		}
		// Have to catch anything derived from CoreException
		catch (CoreException e){
			System.out.println("Exception setting persistent property: " + 
							e.getMessage());
			success = false;
		}
		return success;
	}

}
