/*
 * Callback that receives captured output, one call per log event.
 */
package branorel.designer.eclipse.views.system;

public interface SystemLogHandlerListener 
{
	public void handleSystemEvent(SystemLogEvent event);
}
