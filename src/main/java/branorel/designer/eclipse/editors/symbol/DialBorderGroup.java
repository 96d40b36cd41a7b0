/*
 * Edits a dial's border line style, fill colour, fill style and whether the border is drawn to the
 * centre. setDial fills the widgets from the dial with the listeners detached. handleEvent writes
 * each change back to the dial. Style changes go through Util.setStyleData with a parameter vector
 * that starts with the dial name. After each handled change the group re-fires Modify so its owner
 * can react.
 */
package branorel.designer.eclipse.editors.symbol;

import java.util.Vector;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFLine;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DialBorderGroup extends ChartGroup implements Listener
{  private StyleCombo borderStyleCombo;
   private ColorField fillColorField;
   private StyleCombo fillStyleCombo;
   private Button centerButton;
   private NFDial dial;
   
   public DialBorderGroup(Composite parent,ChartEditorState state)
   { super(parent,state);
   }
   
   public void initWidgets()
   { super.initWidgets("Borders and Fill");
     GridLayout dimLayout=new GridLayout();
     // The layout has two columns, a label and its control.
     dimLayout.numColumns=2;
     group.setLayout(dimLayout);
     GridData data=new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
     group.setLayoutData(data);
     
     Label lineStyleLabel=new Label(group,SWT.RIGHT);
     lineStyleLabel.setText(DesignerResources.getString("DialSymbols.lineStyleLabel"));
     // style type 4 selects line styles
     borderStyleCombo=new StyleCombo(group,SWT.DROP_DOWN|SWT.READ_ONLY,StyleCombo.LINE,
	                                  getProjectName(),getStylePath(),null,getCurrentFile());
     borderStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
     
     Label addColorLabel=new Label(group,SWT.RIGHT);
     addColorLabel.setText("Fill Color:");
     fillColorField=new ColorField(group,SWT.NONE,Display.getCurrent(),true);
     
     Label fillStyleLabel=new Label(group,SWT.RIGHT);
     fillStyleLabel.setText(DesignerResources.getString("DialSymbols.fillStyleLabel"));
     // style type 3 selects fill styles
     fillStyleCombo=new StyleCombo(group,SWT.DROP_DOWN|SWT.READ_ONLY,StyleCombo.BACKGROUND,
	                                  getProjectName(),getStylePath(),null,getCurrentFile());
     fillStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
     
     Label toCenterLabel=new Label(group,SWT.RIGHT);
     toCenterLabel.setText(DesignerResources.getString("DialSymbols.centerLabel"));
     centerButton=new Button(group,SWT.CHECK);
     addListeners();
   }
   
   protected void addListeners()
   { centerButton.addListener(SWT.Selection,this);
     borderStyleCombo.addListener(SWT.Modify,this);
     fillStyleCombo.addListener(SWT.Modify,this);
     fillColorField.addListener(SWT.Modify,this);
   }
   
   protected void removeListeners()
   { centerButton.removeListener(SWT.Selection,this);
     borderStyleCombo.removeListener(SWT.Modify,this);
     fillStyleCombo.removeListener(SWT.Modify,this);
     fillColorField.removeListener(SWT.Modify,this);
   }
	 
	public NFDial getDial(){return dial;}
   
   /**
    * A missing border line or fill pattern is created and attached to the dial before the combos
    * load, so displaying a dial can change it. A new fill pattern takes the dial's current fill
    * colour as its foreground; a dial without a fill colour is not given one, as its fill would
    * turn black.
    */
   public void setDial(NFDial dial)
   { if(dial==null) return;
     removeListeners();
     this.dial=dial;
     // The check box mirrors the dial's draw-to-centre flag.
     centerButton.setSelection(dial.getDrawBorderToCenter());
     NFLine borderLine=dial.getBorderLine();
     if(borderLine==null)
     { borderLine=new NFLine();
       dial.setBorderLine(borderLine);
     }
     borderStyleCombo.setStyle(new NFBaseClass[]{dial,borderLine},"dialBorders",getStylePath());
     fillColorField.setAWTColor(dial.getFillColor());
     NFFillPattern fill=dial.getFillPattern();
		 if(fill==null)
		 { fill=new NFFillPattern();
       // When the dial has no fill colour, the new pattern still reaches the fill combo at the
       // next step, but it is not attached to the dial.
       fill.setForeground(dial.getFillColor());
       if(dial.getFillColor()!=null)
         dial.setFillPattern(fill);
     }
     fillStyleCombo.setStyle(new NFBaseClass[]{dial,fill},"dialFillPatterns",getStylePath());
     addListeners();
   }
   
   public void handleEvent(Event e)
   {  try{
      boolean fire=false;
      if(e.widget==centerButton)
      { dial.setConnectBorderEnds(true);
	      dial.setDrawBorderToCenter(centerButton.getSelection());
        Util.setStyleData(dial,buildBorderParams(),"dialBorders",false,getStylePath());
          fire=true;
      }
      else if(e.widget==borderStyleCombo)
      { fire=true;
        Util.setStyleData(dial,buildBorderParams(),"dialBorders",true,getStylePath());
      }
      else if (e.widget==fillStyleCombo)
      { fire=true;
        // Fill style parameters hold only the dial name.
        Vector params=new Vector();
        params.addElement(dial.getDialName());
		    Util.setStyleData(dial,params,"dialFillPatterns",true,
		    	                getStylePath());
		    // When the name matches Util.UNDEF, ignoring case, the fill pattern is dropped after
		    // the style is written. The next setDial then creates a fresh pattern and attaches it
		    // only if the dial has a fill colour.
		    if(dial.getDialName().equalsIgnoreCase(Util.UNDEF))
		    	 dial.setFillPattern(null);
      }
      else if (e.widget==fillColorField)
      { fire=true;
        dial.setFillColor(fillColorField.getAWTColor());
      }
      if(fire)
      { Event event=new Event(); event.widget=group; group.notifyListeners(SWT.Modify,event); }
     } catch(RuntimeException ee){ee.printStackTrace();}
   }
   
   /**
    * Returns the dial name followed by a border mode. For example, a dial named "Dial1" with
    * draw-to-centre on yields ["Dial1","CENTER"], and with it off yields ["Dial1","ENDTOEND"].
    */
   private Vector buildBorderParams()
   {  boolean endToEnd=true;
      boolean toCenter=dial.getDrawBorderToCenter();
      
      Vector returnVal=new Vector();
      returnVal.addElement(dial.getDialName());
      if(toCenter)
         returnVal.addElement("CENTER");
      else if(endToEnd)
         returnVal.addElement("ENDTOEND");
      else
         returnVal.addElement("NONE");
      
      return returnVal;
   }
   

} /* End DialBorderGroup */
