/*
 * Shows captured standard output and error in a read-only styled text widget, colouring each chunk
 * by its stream. The constructor subscribes to both streams on the plugin's log handler, and
 * dispose unsubscribes. Events can arrive before createPartControl; pushMessage drops them while
 * the widget is null. createPartControl builds the widget and context menu, replays the handler's
 * saved output and error, then creates the clear and copy actions. Every append is queued to the
 * display thread with asyncExec, so text from any thread lands there in arrival order.
 */
package branorel.designer.eclipse.views.system;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

public class SystemStreamView extends ViewPart implements SystemLogHandlerListener
{

protected static final Color SYSTEM_OUT_COLOR = DesignerResources.getColor("SystemStreamView.out");
protected static final Color SYSTEM_ERR_COLOR = DesignerResources.getColor("SystemStreamView.err");

/**
 * Stays null until createPartControl runs; pushMessage and the queued runnables depend on that
 * check.
 */
protected StyledText 	text = null;
protected Action		clearAction;
protected Action		copyAction;

protected Clipboard clipboard;

public SystemStreamView()
{
	// Subscribes at construction, before any widget exists, so early events are discarded by
	// pushMessage.
	EclipsePlugin.getSystemLogsHandler().addListener(this, SystemLogEvent.SYSTEM_ERR);
	EclipsePlugin.getSystemLogsHandler().addListener(this, SystemLogEvent.SYSTEM_OUT);
}

public void createPartControl(Composite parent)
{
	text = new StyledText(parent, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
	text.setBidiColoring(true);
	MenuManager manager = new MenuManager();
	manager.addMenuListener(new IMenuListener()
	{
		public void menuAboutToShow(IMenuManager menuManager)
		{
			fillContextMenu(menuManager);
		}
	});
	// The menu is emptied before each showing and refilled by fillContextMenu through the listener
	// above.
	manager.setRemoveAllWhenShown(true);
	Menu contextMenu = manager.createContextMenu(text);
	text.setMenu(contextMenu);
 	
	// Saved output is replayed before saved error, so all saved error text appears after all saved
	// output whatever its original interleaving.
	pushSavedMessages();

	clearAction = new Action(DesignerResources.getString("SystemStreamView.clear.label"))
	{
		@Override
		public void run()
		{
			handleClear();						
		}
	};
	clearAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/clear.gif"));
	clearAction.setDisabledImageDescriptor(DesignerResources.getImageDescriptor("views/disabled/clear.gif"));
	clearAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/clear.gif"));
	clearAction.setToolTipText(DesignerResources.getString("SystemStreamView.clear.tooltip"));
	clearAction.setText(DesignerResources.getString("SystemStreamView.clear.label"));
		
	copyAction = new Action(DesignerResources.getString("SystemStreamView.copy.label"))
	{
		@Override
		public void run()
		{
			// Copies only the current selection; copyToClipboard ignores an empty one.
			copyToClipboard(text.getSelectionText());
		}
	};
	copyAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
	copyAction.setDisabledImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
	copyAction.setHoverImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
	copyAction.setToolTipText(DesignerResources.getString("SystemStreamView.copy.tooltip"));

	IActionBars bars = getViewSite().getActionBars();
	// Routes the workbench Copy command to copyAction while this view is active.
	bars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);

	IToolBarManager mgr = bars.getToolBarManager();
	
	mgr.add(clearAction);
	mgr.add(new Separator());
	mgr.add(copyAction);
	
	clipboard = new Clipboard(text.getDisplay());
}

@Override
public void dispose()
{
	// Stops deliveries once the view closes, so no further appends are queued for a disposed
	// widget.
	EclipsePlugin.getSystemLogsHandler().removeListener(this, SystemLogEvent.SYSTEM_ERR);
	EclipsePlugin.getSystemLogsHandler().removeListener(this, SystemLogEvent.SYSTEM_OUT);
	
	clipboard.dispose();
	super.dispose();
}

private void pushSavedMessages()
{
	pushMessage(EclipsePlugin.getSystemLogsHandler().getSavedStdOut(), SystemLogEvent.SYSTEM_OUT);
	pushMessage(EclipsePlugin.getSystemLogsHandler().getSavedStdErr(), SystemLogEvent.SYSTEM_ERR);
}

public void fillContextMenu(IMenuManager mgr)
{
	mgr.add(clearAction);
	mgr.add(new Separator());
	mgr.add(copyAction);
}

protected void handleClear()
{
	// Clears synchronously on the calling thread while a busy cursor is shown.
	BusyIndicator.showWhile(text.getDisplay(), new Runnable()
	{
		public void run()
		{
			text.setText("");									
		}
	});
}

protected void pushMessage(final String message, final int type)
{
	if(message.length() == 0)
		return;
	// Messages are dropped before the widget is created and after it is disposed.
	if(text == null || text.isDisposed())
		return;
	Display display = text.getDisplay();
	if(display != null)
		display.asyncExec(new Runnable()
		{
			public void run()
			{
				// Checked again because the widget can be disposed between queuing and running
				// this runnable.
				if(!text.isDisposed()) {
					// Styling starts after the old text and ends at the new last index; with 3
					// characters already shown and 2 appended, start is 3 and length is 4 - 3 = 1.
					int lastCharacter = text.getCharCount() == 0 ? 0 : text.getCharCount() - 1;
					text.append(message);
					int newLastCharacter = text.getCharCount() - 1;
					StyleRange range = new StyleRange();
					range.start = lastCharacter == 0 ? 0 : lastCharacter + 1;
					range.length = newLastCharacter - range.start;
					range.foreground = getColor(type);
					text.setStyleRange(range);
					// Moves the caret to the new end, which scrolls the newest text into view.
					text.setSelection(newLastCharacter);
				}
			}
		});		
}

/**
 * Types other than the two stream constants fall back to the "black" resource colour.
 */
protected Color getColor(int type)
{
	if(type == SystemLogEvent.SYSTEM_ERR)
		return SYSTEM_ERR_COLOR;
	if(type == SystemLogEvent.SYSTEM_OUT)
		return SYSTEM_OUT_COLOR;
	else
		return DesignerResources.getColor("black");
}

public void setFocus()
{
	text.setFocus();
}

protected void handleSelectionChanged(ISelection selection)
{
	copyAction.setEnabled(!(selection.isEmpty()));
}

protected void copyToClipboard(String selection)
{
	// An empty selection leaves the clipboard contents unchanged.
	if(selection.length() == 0)
		return;
	clipboard.setContents(
	  new Object[] { selection }, 
	  new Transfer[] {TextTransfer.getInstance()}
	);
}


/**
 * Called by the log handler; the move to the display thread happens in pushMessage.
 */
public void handleSystemEvent(SystemLogEvent event)
{
	pushMessage(event.getMessage(), event.getType());
}

}
