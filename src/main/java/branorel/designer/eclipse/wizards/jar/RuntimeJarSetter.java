package branorel.designer.eclipse.wizards.jar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.jar.Manifest;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;

public class RuntimeJarSetter
{
	/**
	 * The jars to set
	 */
	protected String jars[] = null;	

	/**
	 * The manifest where the jars will be set
	 */
	protected Manifest manifest = null;
	
	/**
	 * Create an instance of this class
	 */
	public RuntimeJarSetter()
	{
	}
	
	/**
	 * Create an instance of this class with the given JAR
	 */
	public RuntimeJarSetter(String jar)
	{
		this();
		jars = new String[]{jar};
	}
	
	/**
	 * Create an instance of this class with the given JARs
	 */
	public RuntimeJarSetter(String jars[])
	{
		this();
		this.jars = jars;
	}

	/**
	 * Loads the manifest
	 */
	protected void loadManifest()
	{
		// After one successful load, the in-memory manifest is reused and later changes to the
		// file are not read. A failed load leaves it null, so the next call tries again.
		if (manifest != null)
			return;

		// Loads the object from the file
		try
		{
			// Create a file stream, parse it, and close it.  
			FileInputStream fos = new FileInputStream(new File(getConfigFile()));

			manifest = new Manifest(fos);

			fos.close();
		}
		catch (Throwable e)
		{
			manifest = null;
		}
	}

	/**
	 * Set the given JARS in the run-time CLASSPATH
	 */
	public boolean setJars()
	{
		if (jars == null)
			return true;
		
		loadManifest();

		if (manifest != null)
		{
			// Appends without checking for duplicates. For example, existing "a.jar" with jars
			// {"b.jar"} gives "a.jar,b.jar".
			manifest.getMainAttributes().putValue(
					DesignerResources.getString("RuntimeJarSetter.manifestClasspathAttribute"),
					join(
						manifest.getMainAttributes().getValue(
							DesignerResources.getString("RuntimeJarSetter.manifestClasspathAttribute")), jars));
			return write();
		}
		else
			return false;
	}
	
	/**
	 * Join all the given values, comma-separated
	 */
	protected static String join(String values[])
	{
		return join(null, values);
	}
	
	/**
	 * Join all the given values, comma-separated
	 * @param existing the value to join with, may be null
	 */
	protected static String join(String existing, String values[])
	{
		// Null entries are skipped, and a comma is added only after non-empty text. join("a",
		// {null, "b"}) gives "a,b", and join(null, {}) gives "".
		StringBuffer buffer = new StringBuffer(existing == null ? "" : existing);
		for (int i = 0; values != null && i < values.length; i++)
		{
			if (values[i] == null)
				continue;
			
			if (buffer.length() > 0)
				buffer.append(",");
			buffer.append(values[i]);			
		}
		return buffer.toString();
	}

	/**
	 * Remove the given jars from the CLASSPATH
	 */
	public boolean removeJars()
	{
		if (jars == null)
			return true;
		
		loadManifest();

		if (manifest != null)
		{
			String old = manifest.getMainAttributes().getValue(
					DesignerResources.getString("RuntimeJarSetter.manifestClasspathAttribute"));
			// Splits on commas with optional surrounding spaces, so "a.jar , b.jar" gives "a.jar"
			// and "b.jar". Entries are removed only on an exact string match.
			if (old == null)
				return true;
			String[] classPath = old.split("[ ]*,[ ]*"); 
			List updated = new ArrayList ();
			for (int i = 0 ; classPath != null && i < classPath.length ; i++) {
				boolean found = false;
				for (int j = 0 ; jars != null && j < jars.length ; j++) {
					if (classPath[i].equals (jars[j])) {
						found = true;
						break;					
					}
				}
				if (!found) updated.add (classPath[i]);
			}
				
			// The remaining entries are rejoined with bare commas, so any spaces from the original
			// value are dropped.
			manifest.getMainAttributes().putValue(
					DesignerResources.getString("RuntimeJarSetter.manifestClasspathAttribute"),
					join((String []) updated.toArray (new String [updated.size ()])));
			return write();
		}
		else
			return false;
	}
	
	/**
	 * Updates the manifest, writing it out back to the disk
	 */
	protected boolean write()
	{
		boolean success = true;
		
		File file = new File(getConfigFile());
		// The backup name has minute resolution, so a second write in the same minute replaces
		// that minute's backup. Backups from earlier minutes are kept.
		File backup = new File(getConfigFile() + getBackupExtension());
		
		// make a backup
		try
		{
			// Remove a previous backup (if it exists), and rename the current to a backup
			backup.delete();
			// From here on the manifest exists only as the backup until the write below succeeds.
			file.renameTo(backup);
		}
		catch (SecurityException e1)
		{
			e1.printStackTrace();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		
		// write it
		try
		{
			FileOutputStream fos = new FileOutputStream(file);

			manifest.write(fos);

			fos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			success = false;
		}
		
		
		return success;
	}
	
	/**
	 * Gets the location of the config file
	 */
	protected String getConfigFile()
	{
		String location;
		try
		{
			location =
				FileLocator
					.resolve(
						EclipsePlugin
							.getDefault()
							.getBundle()
							.getEntry(
								"/"))
					.getFile();
		}
		catch (IOException e)
		{
			// On failure the manifest location is used on its own as a relative path.
			location = "";
		}
		
		return (
			new Path(location).append(
				new Path(
					DesignerResources.getString(
						"RuntimeJarSetter.manifestLocation")))).toString();
	}
	
	/**
	 * Set the given JAR in the manifest
	 */
	public boolean setJar(String jar)
	{
		return setJars(new String[] { jar });
	}

	/**
	 * Set the given JARS in the manifest
	 */
	public boolean setJars(String[] jars)
	{
		// This replaces the stored jars, so a later removeJars uses this array.
		this.jars = jars;
		return setJars();
	}

	/**
	 * Get the extension to apply to backups of the manifest
	 */
	public static String getBackupExtension()
	{
		return 
			new SimpleDateFormat(".yyyy-MM-dd-HH-mm")
				.format(new Date(System.currentTimeMillis()));
	}
}
