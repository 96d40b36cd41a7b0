/*
 * Hosts one DiagramNodeBasicGroup in a single-column tab and passes its edits outward. setValues
 * casts the element to an NFNode and hands it to the group with the tab's listener detached, so
 * loading is not reported as an edit. When the group later fires Modify, the tab adopts the
 * group's node and fires its own Modify with itself as the widget. The set-based methods do
 * nothing.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.diagram.NFNode;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DiagramNodeTab extends SetTab implements Listener
{ private DiagramNodeBasicGroup basicGroup;
	private NFNode node;

	public DiagramNodeTab(Composite parent,int style,int index, ChartEditorState state)
	{ super(parent,style,index,state);
	  GridLayout layout=new GridLayout();
	  layout.numColumns=1;
	  setLayout(layout);
	  basicGroup=new DiagramNodeBasicGroup(this,state);
	  basicGroup.initWidgets();
	  addListeners();
	}

	 public NFVector getSet(){return null;}

	protected void addListeners()
	{  basicGroup.getGroup().addListener(SWT.Modify,this);
	}

	protected void removeListeners()
	{  basicGroup.getGroup().removeListener(SWT.Modify,this);
	}
	
	public void setValues(NFGraph graph, NFBaseClass elem){ 
	  removeListeners();
	  // The element must be an NFNode, or the cast throws ClassCastException before the listener
	  // is re-added.
	  node=(NFNode)elem;
	  basicGroup.setNode(node);
	  addListeners();
	}
	public void setValues(NFGraph graph,NFVector set){}

	public void handleEvent(Event e)
	{ boolean fire=false;
		if(e.widget==basicGroup.getGroup())
		{ fire=true;node=basicGroup.getNode();}
	  if(fire)
	  { Event event=new Event(); event.widget=this; notifyListeners(SWT.Modify,event); }
	}

	public NFBaseClass getElement(){ return node;}

	
} /* End DiagramNodeTab */
