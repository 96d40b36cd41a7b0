package branorel.designer.eclipse;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;

import org.osgi.framework.Bundle;

/**
 * Class loader that delegates class and resource lookup to an OSGi bundle.
 * 
 */
class CL extends URLClassLoader
{
	Bundle bundle = null;

	CL(URL[] urls, Bundle bundle) 
	{
		super(urls);
		this.bundle = bundle;
	}

	public URL[] getURLs() 
	{
		return super.getURLs();
	}

	/**
	 * The bundle is asked first; the URLs given to the constructor are searched only when it does
	 * not find the class.
	 */
	public Class loadClass(String name) throws ClassNotFoundException 
	{
		return loadClass(name, false);
	}
	
	protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException
	{
		Class clz;
		try {
			clz = bundle.loadClass (name);
		} catch (ClassNotFoundException e) {
			clz = null;
		}
		if (clz == null) {
			clz = super.loadClass(name, resolve);
		}
		return clz;
	}
	
	/**
	 * Resources come only from the bundle; the constructor URLs are never searched.
	 */
	public URL getResource(String name) {
		return bundle.getResource(name);
	}

	public Enumeration getResources(String name) throws IOException {
		Enumeration urls = bundle.getResources(name);
		// A null result means no match; an empty enumeration is returned so callers can always
		// iterate.
		if (urls == null) {
			urls = new Vector().elements();
		}
		return urls;
	}

	public static URL getSystemResource(String name) 
	{
		return ClassLoader.getSystemResource(name);
	}
	
	public static Enumeration getSystemResources(String name) throws IOException {
		return ClassLoader.getSystemResources(name);
	}
}
