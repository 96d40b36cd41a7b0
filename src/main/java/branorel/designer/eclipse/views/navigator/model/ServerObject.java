/*
 * Wraps an adaptable object, usually a workspace resource, as a navigator element. Equality and
 * hash code follow the wrapped object, so two wrappers around equal resources are treated as the
 * same tree item. A wrapper around null equals only another wrapper around null.
 */
package branorel.designer.eclipse.views.navigator.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.PlatformObject;

public class ServerObject extends PlatformObject{

protected IAdaptable		object = null;

public ServerObject(IAdaptable object)
{
	this.object = object;
}
public IAdaptable getObject()
{
	return object;
}
public String toString()
{
	return "ServerObject:" + getObject();
}
public boolean equals(Object obj)
{
	if (obj == null)
		return false;
	if(obj instanceof ServerObject)
	{
		ServerObject item = (ServerObject)obj;
		if(getObject() == null)
			return (item.getObject() == null);
		return getObject().equals(item.getObject());
	}
	return false;
}
public int hashCode()
{
	IAdaptable item = getObject();
	if(item == null)
		return 0;
	return item.hashCode();
}
}
