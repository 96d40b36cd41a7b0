/*
 * Chart-level tab for a dial chart. It edits the clip position and padding, square layout, and an
 * outer border frame with a width in pixels or percent, two colours and a fill style. setValues
 * calls the superclass, then loads the NFDialchart with listeners detached. handleEvent applies
 * the one changed setting, attaches or clears the outer border according to the check box, and
 * calls writeGraph. updateEnabledStates ties the frame controls to the clip choice and the check
 * box.
 */
package branorel.designer.eclipse.editors.symbol;

import java.awt.Color;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.dial.NFDialOuterBorder;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

public class DialGeneral extends SuperSymbol
{  private IconCombo clipCombo = null;
   private Spinner clipPadSpinner = null;
	private ColorField outerColor1Field,outerColor2Field;
	private Spinner outerWidthSpinner;
	private StyleCombo outerStyleCombo;
	private Button useDefaultButton = null;
	private Button squareButton=null;
	private Combo widthUnitCombo;
	private Label color1Label,color2Label,outerWidthLabel,outerStyleLabel;

	protected NFDialOuterBorder outerBorder;
   
	/**
	 * Index 0 is pixels and index 1 is percent; setValues and handleEvent both rely on this order.
	 */
	private String[] unitOptions={DesignerResources.getString("PlotAreaDetails.type.pixel"),
	                              DesignerResources.getString("PlotAreaDetails.type.percentage")};
   
	/**
	 * The array index is the clip code stored on the chart, and clipImages must keep the same
	 * order. setValues indexes both arrays by the code, handleEvent maps the chosen label back to
	 * its index, and index 0 is the entry updateEnabledStates tests.
	 */
	public static String[] clipOptions=
	      {DesignerResources.getString("DialGeneral.clip.none"),
	       DesignerResources.getString("DialGeneral.clip.topRight"),
	       DesignerResources.getString("DialGeneral.clip.top"),
	       DesignerResources.getString("DialGeneral.clip.topLeft"),
	       DesignerResources.getString("DialGeneral.clip.left"),
	       DesignerResources.getString("DialGeneral.clip.bottomLeft"),
	       DesignerResources.getString("DialGeneral.clip.bottom"),
	       DesignerResources.getString("DialGeneral.clip.bottomRight"),
	       DesignerResources.getString("DialGeneral.clip.right")};
	
	public static Image[] clipImages=
      {DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
       DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topRight"),
       DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
       DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topLeft"),
       DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
       DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomLeft"),
       DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
       DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomRight"),
       DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right")};
	/** 
	 * Constructs a DialGeneral tab.
	 */
	public DialGeneral(Composite parent,ChartEditorState state)
	{ super(parent,state);
	}
	public void initWidgets()
	{ super.initWidgets(32);
  
//	dial frame decoration group
		compositeGroup.setLayout(new RowLayout());
		Group frameGroup = new Group(compositeGroup,SWT.NONE);
	  frameGroup.setText(DesignerResources.getString("ParameterTree.dial.outerBorder"));
		frameGroup.setLayout(new GridLayout(1,false));
		useDefaultButton = new Button(frameGroup,SWT.CHECK);
		useDefaultButton.setText(DesignerResources.getString("DialGeneral.useDefault"));
		Composite composite2=new Composite(frameGroup,SWT.NONE);
		GridLayout compLayout=new GridLayout(2,false);
	  compLayout.marginHeight = 0;
    compLayout.marginWidth = 8;
    composite2.setLayout(compLayout);
		Label spacer = new Label(composite2,SWT.NULL);
		Composite rightComp = new Composite(composite2,SWT.NONE);
		compLayout=new GridLayout(2,false);
	  compLayout.marginHeight = 0;
		rightComp.setLayout(compLayout);
		outerWidthLabel = new Label(rightComp,SWT.NONE);
		outerWidthLabel.setText(DesignerResources.getString("ParameterTree.dial.outer.width"));
		Composite widthComp = new Composite(rightComp,SWT.NULL);
	  compLayout=new GridLayout(2,false);
	  compLayout.marginHeight = 0;
	  compLayout.marginWidth = 0;
		widthComp.setLayout(compLayout);
		outerWidthSpinner = new Spinner(widthComp,SWT.BORDER,18);
		outerWidthSpinner.setMinimum(0);
		outerWidthSpinner.setIncrement(1.0);
		outerWidthSpinner.setTextDelay(500);
		widthUnitCombo=new Combo(widthComp,SWT.DROP_DOWN|SWT.READ_ONLY);
		widthUnitCombo.setItems(unitOptions);
		Display display = Display.getCurrent();
		color1Label = new Label(rightComp,SWT.NONE);
		color1Label.setText(DesignerResources.getString("ParameterTree.dial.outer.color1"));
		outerColor1Field=new ColorField(rightComp,SWT.NONE,display);
		color2Label = new Label(rightComp,SWT.NONE);
		color2Label.setText(DesignerResources.getString("ParameterTree.dial.outer.color2"));
		outerColor2Field=new ColorField(rightComp,SWT.NONE,display);
		Composite styleComp = new Composite(frameGroup,SWT.NULL);
	  compLayout=new GridLayout(2,false);
	  compLayout.marginHeight = 0;
	  compLayout.marginWidth = 0;
		styleComp.setLayout(compLayout);
		outerStyleLabel = new Label(styleComp,SWT.RIGHT);
		outerStyleLabel.setText(DesignerResources.getString("ParameterTree.dial.outer.style"));
		// style type 3 selects fill styles
		outerStyleCombo = new StyleCombo(styleComp,SWT.DROP_DOWN|SWT.READ_ONLY,StyleCombo.BACKGROUND,
			                               getProjectName(),getStylePath(),null,getCurrentFile());
		
//	square and clip group
		Group periphGroup = new Group(compositeGroup,SWT.NONE);
	  periphGroup.setText(DesignerResources.getString("ParameterTree.dial.squareAndClip"));
		periphGroup.setLayout(new GridLayout(2,false));
		Label squareLabel = new Label(periphGroup,SWT.RIGHT);
		squareLabel.setText(DesignerResources.getString("DialGeneral.squareLabel"));
		squareLabel.setAlignment(SWT.TOP);
		squareButton=new Button(periphGroup,SWT.CHECK);
		Label clipLabel=new Label(periphGroup,SWT.RIGHT);
		clipLabel.setText(DesignerResources.getString("DialGeneral.clipLabel"));
		clipLabel.setAlignment(SWT.TOP);
 		clipCombo=new IconCombo(periphGroup,SWT.BORDER|SWT.DROP_DOWN|SWT.READ_ONLY,100);
		clipCombo.addListener(SWT.Modify,this);
		clipCombo.setContent(clipOptions,clipImages,IconCombo.IMAGE_ON_RIGHT);
		
		Label clipPadLabel = new Label(periphGroup,SWT.RIGHT);
		clipPadLabel.setText(DesignerResources.getString("DialGeneral.clipPadLabel"));
		clipPadSpinner = new Spinner(periphGroup,SWT.BORDER,18);
		clipPadSpinner.setIncrement(1.0);
		clipPadSpinner.setLabel(clipPadLabel);
		clipPadSpinner.setTextDelay(500);
	}

	protected void addListeners()
	{	squareButton.addListener(SWT.Selection,this);
	  ((Widget)clipCombo).addListener(SWT.Modify,this);
	  ((Widget)(outerColor1Field)).addListener(SWT.Modify,this);
	  ((Widget)(outerColor2Field)).addListener(SWT.Modify,this);
	  ((Widget)(outerWidthSpinner)).addListener(SWT.Modify,this);
	  ((Widget)(outerStyleCombo)).addListener(SWT.Modify,this);
	  ((Widget)(clipPadSpinner)).addListener(SWT.Modify,this);
	  useDefaultButton.addListener(SWT.Selection,this);
	  widthUnitCombo.addListener(SWT.Modify,this);
	}

	protected void removeListeners()
	{	 
	   squareButton.removeListener(SWT.Selection,this);
	   ((Widget)clipCombo).removeListener(SWT.Modify,this);
	   ((Widget)(outerColor1Field)).removeListener(SWT.Modify,this);
	   ((Widget)(outerColor2Field)).removeListener(SWT.Modify,this);
	   ((Widget)(outerWidthSpinner)).removeListener(SWT.Modify,this);
	   ((Widget)(outerStyleCombo)).removeListener(SWT.Modify,this);
	   ((Widget)(clipPadSpinner)).removeListener(SWT.Modify,this);
	   useDefaultButton.removeListener(SWT.Selection,this);
	   widthUnitCombo.removeListener(SWT.Modify,this);
  }

	public void setValues(NFGraph chart)
	{ super.setValues(chart);
		removeListeners();
	   NFDialchart c=(NFDialchart)chart;
	   // The clip code is used directly as an array index, so a code outside 0 to 8 throws
	   // ArrayIndexOutOfBoundsException.
	   clipCombo.setValue(clipOptions[c.getDialClip()],clipImages[c.getDialClip()]);
	   clipPadSpinner.setValue(c.getDialClipPad(),false);

	   outerBorder=c.getDialOuterBorder();
	   // The chart must return a non-null outer border here. A width of -1 leaves the check box
	   // unselected and shows a placeholder of 10 pixels. A width strictly between 0 and 1 is
	   // shown as a percent, so 0.25 becomes 25 %. Any other width is shown in pixels and
	   // truncated, so 12.6 becomes 12.
	   double outerWidth=outerBorder.getWidth();
	   useDefaultButton.setSelection(outerWidth!=-1);
	   if(c.getDialSquare()!=squareButton.getSelection())
	   	squareButton.setSelection(c.getDialSquare());
	   if(outerWidth==-1)
	   { outerWidthSpinner.setValue(10);
	   	 widthUnitCombo.select(0);
	   }
	   else if(outerWidth>0 && outerWidth<1)
	   { outerWidthSpinner.setValue((int)(outerWidth*100));
	   	 widthUnitCombo.select(1);
	   }
	   else
	   { outerWidthSpinner.setValue((int)outerWidth);
	   	 widthUnitCombo.select(0);
	   } 
	   // Missing colours are shown as black and white, but they are only written to the border
	   // when a field is edited.
	   outerColor1Field.setAWTColor(outerBorder.getColor1()==null?Color.black:outerBorder.getColor1());
	   outerColor2Field.setAWTColor(outerBorder.getColor2()==null?Color.white:outerBorder.getColor2());
	   outerStyleCombo.setStyle(c.getDialOuterFillPattern(),StylesUtil.getStyleSheetFile(c.getCDL()));
	   updateEnabledStates();
		 addListeners();
	}  

	public void handleEvent(Event e)
	{ NFDialchart c=(NFDialchart)getGraph();
		super.setValues(c);
		if(e.widget==clipCombo)
		{ String clipStr=clipCombo.getValue();
			// The enabled states are recomputed from the combo's current text, so they already
			// follow the new clip choice before it is stored.
			updateEnabledStates();
			for(int i=0;i<clipOptions.length;i++)
				if(clipStr.equals(clipOptions[i])){c.setDialClip(i);break;}
		}
		else if (e.widget==outerColor1Field)
			outerBorder.setColor1(outerColor1Field.getAWTColor());
		else if (e.widget==outerColor2Field)
			outerBorder.setColor2(outerColor2Field.getAWTColor());
		else if(e.widget==outerWidthSpinner || e.widget==widthUnitCombo || e.widget==useDefaultButton)
		{  if(useDefaultButton.getSelection())
				outerBorder.setWidth(outerWidthSpinner.getValue().doubleValue()/(widthUnitCombo.getSelectionIndex()==1?100:1));
			else
			  outerBorder.setWidth(-1.0);
			if(e.widget==useDefaultButton)
			  updateEnabledStates();
		}
		else if(e.widget==squareButton)
		{ if(c.getDialSquare()!=squareButton.getSelection())
	   		c.setDialSquare(squareButton.getSelection());
		}
		else if (e.widget==outerStyleCombo)
			{}
		else if (e.widget==clipPadSpinner)
			c.setDialClipPad(clipPadSpinner.getValue().intValue());
		else
			return;
		// The chart keeps the border only while the check box is selected, otherwise its border is
		// set to null. The outerBorder field keeps its object, so earlier edits return when the
		// box is checked again.
		c.setDialOuterBorder(useDefaultButton.getSelection()?outerBorder:null);
	  writeGraph();
	}

	/**
	 * The frame controls are usable only when the clip choice is the first option. In that case
	 * the check box and style combo are enabled, and the width, unit and colour controls follow
	 * the check box. Any other clip choice disables all of them, including the check box.
	 */
	void updateEnabledStates()
	{ boolean state;
		if(clipCombo.getValue().equals(clipOptions[0]))
		{ useDefaultButton.setEnabled(true);
			state=useDefaultButton.getSelection();
			outerStyleCombo.setEnabled(true);
			outerStyleLabel.setEnabled(true);
		}
		else
		{ useDefaultButton.setEnabled(false);
		  state=false;
		  outerStyleCombo.setEnabled(state);
		  outerStyleLabel.setEnabled(state);
		}
		outerWidthSpinner.setEnabled(state);
		outerColor1Field.setEnabled(state);
		outerColor2Field.setEnabled(state);
		widthUnitCombo.setEnabled(state);
		color1Label.setEnabled(state);
		color2Label.setEnabled(state);
		outerWidthLabel.setEnabled(state);
	}

} /* End class DialGeneral */
