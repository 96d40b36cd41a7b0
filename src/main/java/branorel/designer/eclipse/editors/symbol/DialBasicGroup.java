/*
 * Edits a dial's start angle, stop angle and radius percentage through three spinners. setDial
 * loads the dial's values while the listeners are detached. Each later spinner change writes
 * straight into the held dial and then re-fires Modify from the group, so whatever listens on the
 * group can react. Edits made before setDial find no dial, and the resulting exception is only
 * printed.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.dial.NFDial;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DialBasicGroup extends ChartGroup implements Listener
{  private Spinner arcStartSpinner;
   private Spinner arcStopSpinner;
   private Spinner radiusSpinner;

   private NFDial dial;

   public DialBasicGroup(Composite parent,ChartEditorState state)
   { super(parent,state); }

   public void initWidgets()
   { super.initWidgets("Basics");
     GridLayout basicsLayout=new GridLayout();
     // Each row holds three cells: a label, a spinner and a units label.
     basicsLayout.numColumns=3;
     group.setLayout(basicsLayout);
     GridData data=new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
     group.setLayoutData(data);

     Label arcStartLabel=new Label(group,SWT.RIGHT);
     arcStartLabel.setText(DesignerResources.getString("DialSymbols.arcRangeStartLabel"));
     arcStartSpinner=new Spinner(group,SWT.BORDER);
     arcStartSpinner.setIncrement(1.0);
     // Angles span -360 to 360, so a range can start or end on either side of zero;
     // setAllowNegative is set as well so the spinner accepts a minus sign.
     arcStartSpinner.setMinimum(new Integer(-360));
     arcStartSpinner.setMaximum(new Integer(360));
		 arcStartSpinner.setAllowNegative(true);
     Label arcStartUnitsLabel=new Label(group,SWT.RIGHT);
     arcStartUnitsLabel.setText("Degrees");

     Label arcStopLabel=new Label(group,SWT.RIGHT);
     arcStopLabel.setText(DesignerResources.getString("DialSymbols.arcRangeStopLabel"));
     arcStopSpinner=new Spinner(group,SWT.BORDER);
     arcStopSpinner.setIncrement(1.0);
     arcStopSpinner.setMinimum(new Integer(-360));
     arcStopSpinner.setMaximum(new Integer(360));
		 arcStopSpinner.setAllowNegative(true);
     Label arcStopUnitsLabel=new Label(group,SWT.RIGHT);
     arcStopUnitsLabel.setText("Degrees");

     Label radiusLabel=new Label(group,SWT.RIGHT);
     radiusLabel.setText(DesignerResources.getString("DialSymbols.radialSizeLabel"));
     radiusSpinner=new Spinner(group,SWT.BORDER);
     radiusSpinner.setIncrement(1.0);
     // The radius is a percentage of 0 to 100.
     radiusSpinner.setMinimum(new Integer(0));
     radiusSpinner.setMaximum(new Integer(100));
     Label percentLabel=new Label(group,SWT.RIGHT);
     percentLabel.setText("%");

     addListeners();
   }

   protected void addListeners()
   { arcStopSpinner.addListener(SWT.Modify,this);
     arcStartSpinner.addListener(SWT.Modify,this);
     radiusSpinner.addListener(SWT.Modify,this);
   }

   protected void removeListeners()
   { arcStopSpinner.removeListener(SWT.Modify,this);
     arcStartSpinner.removeListener(SWT.Modify,this);
     radiusSpinner.removeListener(SWT.Modify,this);
   }
	 
	public NFDial getDial(){return dial;}

   public void setDial(NFDial dial)
   { if(dial==null) return;
     removeListeners();
     this.dial=dial;
	   // The doubles are truncated toward zero for display, so a start angle of 45.7 shows as 45
	   // and one of -30.9 as -30.
	   arcStartSpinner.setValue(new Double(dial.getStartAngle()).intValue(),false);
	   arcStopSpinner.setValue(new Double(dial.getStopAngle()).intValue(),false);
	   radiusSpinner.setValue(new Double(dial.getRadiusPercent()).intValue(),false);
     addListeners();
   }

   public void handleEvent(Event e)
   {  try{
      boolean fire=false;
      if (e.widget==radiusSpinner)
      {  fire=true; dial.setRadiusPercent(radiusSpinner.getValue().doubleValue()); }
      else if (e.widget==arcStartSpinner)
      {  fire=true;
				 dial.setStartAngle(arcStartSpinner.getValue().doubleValue());
      }
      else if (e.widget==arcStopSpinner)
      {  fire=true;
				 dial.setStopAngle(arcStopSpinner.getValue().doubleValue());
      }
      if(fire)
      { Event event=new Event(); event.widget=group; group.notifyListeners(SWT.Modify,event); }
     }catch(RuntimeException ee){ee.printStackTrace();}
   }


} /* End DialBasicGroup */
