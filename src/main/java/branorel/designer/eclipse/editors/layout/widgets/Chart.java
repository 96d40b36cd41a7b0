/*
 * A layout-editor component that stands for a chart file: an icon and the file name drawn on the
 * component's canvas. On construction it builds its labels, wires mouse, key, paint, menu and
 * dispose listeners, and reads the chart file to set the dataChart or pieChart flag.
 * Double-clicking or showValue opens a ChartVariableEditor with the current settings and stores
 * the results on OK. persistComponent writes those settings out as an XML element.
 * getVariablesList collects variables from a properties file beside the chart and from data
 * sources named inside it.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;

import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.DefaultHrefState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.variables.ChartVariableEditor;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.util.NFGlobal;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

public class Chart extends NoDataReportableComponent implements SelectionListener, MouseListener, Listener, KeyListener, PaintListener, PersistableComponent
{

	protected static final org.eclipse.swt.graphics.Image IMAGE = DesignerResources.getImage("layoutchart.image");
	protected Label label = null;
    protected Label text = null;
	protected DefaultHrefState hState = null;
    protected boolean redraw = false;
    protected boolean useAjax = false;
    protected boolean generateAlt = false;
	/**
	 * Position-based constructor; fullPath has its separators normalised before the superclass
	 * stores it.
	 */
	public Chart(Composite parent, int style, LayoutEditorState editorState, String fullPath, int xVal, int yVal)
	{
		super(parent, style, Util.convertSeparators(fullPath), editorState, xVal, yVal);
		init();
	}

	public Chart(Composite parent, int style, LayoutEditorState editorState, String fullPath, int index)
	{
		super(parent, style, Util.convertSeparators(fullPath), editorState, index);
		init();
	}

	/**
	 * The order matters: the labels must exist before addListeners attaches to them, and the menu
	 * listener is set before children get the menu. determineChartType runs last and sets the
	 * flags that showValue passes to the editor.
	 */
	protected void init()
	{
		createPartControl();
		initializeControls();
		addListeners();
		setAsMenuListener(this);
		setChildrenMenu();
		dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
		determineChartType();
	}

	protected void setMenuOnComponent(Menu menu)
	{
		label.setMenu(menu);
        text.setMenu(menu);
		super.setMenu(menu);
	}

	/**
	 * The icon label sits above the file-name label, both centred and taking spare width, on the
	 * superclass canvas.
	 */
	protected void initializeControls()
	{
		label = new Label(canvas, SWT.NORMAL);
		label.setImage(IMAGE);
		label.setBackground(backgroundColor);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.grabExcessHorizontalSpace = true;
		label.setLayoutData(gd);

        text = new Label(canvas, SWT.NORMAL);
        text.setText(fileName);
        text.setBackground(backgroundColor);
		text.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.Chart.text"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        gd.grabExcessHorizontalSpace = true;
        text.setLayoutData(gd);
	}

    public void refreshControls()
    {

    }

	protected void addListeners()
	{
		// The canvas mouse listener and the drop listener are only added when a canvas exists; the
		// two labels always get mouse listeners.
		if(canvas != null)
		{
			canvas.addMouseListener(this);
			addDropListener();
		}
		label.addMouseListener(this);
        text.addMouseListener(this);

		addListener(SWT.Dispose, this);
		addMouseListener(this);
		addPaintListener(this);
		addKeyListener(this);
	}

	public void mouseDoubleClick(MouseEvent e)
	{
		// showValue returns true only when the editor was closed with OK, so Cancel fires no
		// modify event here.
		if(showValue())
		{
			Event event = new Event();
			event.widget = this;
			notifyOfModify(event);
		}
	}

	public void mouseDown(MouseEvent e)
	{
        sendFocusEvent(this);
	}

	public void mouseUp(MouseEvent e)
	{

	}

	public void handleEvent(Event event)
	{
		// Only disposal of this component itself is handled; dispose events from other widgets are
		// ignored.
		if(event.widget == this && event.type == SWT.Dispose)
		{
			disposeEvent(event);
		}
	}

	public Component clone(Composite parent)
	{
		Chart returnComponent = null;
		// A copy made from a positioned component (both coordinates set) is positioned at the same
		// x and y; otherwise it takes the same index.
		if(x > -1 && y > -1)
		{
			returnComponent = new Chart(parent, style, eState, fullPath, x, y);
		}
		else
		{
			returnComponent = new Chart(parent, style, eState, fullPath, index);
		}

		returnComponent.setHorizontalAlignment(hAlignment);
		returnComponent.setVerticalAlignment(vAlignment);
		returnComponent.setCurrentFocus(currentFocus);
		returnComponent.setVariables(variables);
		returnComponent.setDefaultHrefState(hState);
        returnComponent.setNodataText(nodataText);
        returnComponent.setNodataStyleClass(nodataStyleClass);
        returnComponent.setCellStyle(cellStyle);
        returnComponent.setRedraw(redraw);
        returnComponent.setUseAjax(useAjax);
        returnComponent.setGenerateAlt(generateAlt);
		returnComponent.setStylesheet(stylesheet);

		return returnComponent;
	}

	public void widgetSelected(SelectionEvent e)
	{
		// A modify event is sent only when the menu handler reports it acted and the component was
		// not disposed by that action; the selection's detail is passed on.
		if(handleMenuEvent(e))
		{
			if(isDisposed() == false)
			{
				Event event = new Event();
				event.detail = e.detail;
				notifyListeners(SWT.Modify, event);
			}
		}
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

	/**
	 * Builds one chart element: alignment attributes always, optional attributes only when set,
	 * then project and file name, then nested variables, error, no-data and href content before
	 * the closing tag.
	 */
	public String persistComponent()
	{
		StringBuffer chart = new StringBuffer();
		chart.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.chart") + "");
		chart.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal") + "=\"" +  (String)AlignableComponent.hAlignmentTypes.get(new Integer(hAlignment)) + "\"");
		chart.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical") + "=\"" + (String)AlignableComponent.vAlignmentTypes.get(new Integer(vAlignment)) + "\"");
		if(cellStyle != null)
		{
			chart.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass") + "=\"" + cellStyle + "\"");
		}
        if(redraw)
        {
            chart.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.redraw") + "=\"" + redraw + "\"");
        }
		if (stylesheet!=null)
        {
    		chart.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet") + "=\"" + stylesheet + "\"");
        }
        if(useAjax)
        {
            chart.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax") + "=\"" + useAjax + "\"");
        }
        if(generateAlt)
        {
            chart.append(" ").append(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.generateAlt")).append("=\"").append(generateAlt).append("\"");
        }
		chart.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project") + "=\"" + projectName + "\"");
		chart.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.filename") + "=\"" + fileName + "\"" + ">\n");
		persistVariables(chart);
		persistErrorInfo(chart);
        persistNoDataInfo(chart);

        // Persisting also marks the editor state as using Ajax; a false value here leaves that
        // state unchanged.
        if(useAjax)
        {
            eState.setUseAjax(true);
        }

		if(hState != null)
		{
			chart.append(hState.persistComponent());
		}
		chart.append("</" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.chart") + ">\n");

		return chart.toString();
	}

	/**
	 * Starts from a properties file with the chart's name and a "variables" extension, for example
	 * P/dir/name.ext becomes P/dir/name.variables, turning each key and value into a default-type
	 * variable. It then scans the chart file for data-source lines and appends their variables,
	 * skipping duplicates. The result is null when neither source yields variables.
	 */
	public Variable[] getVariablesList()
	{
		Path temp = new Path(fullPath);
		Variable[] variables = null;
		IPath metaDataPath = temp.removeFileExtension().addFileExtension("variables");
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(metaDataPath);
		if(file.exists())
		{
			Properties props = new Properties();
			InputStream inStream = null;
			try
			{
				inStream = file.getContents(true);
			}
			catch(CoreException e)
			{}

			if(inStream != null)
			{
				try
				{
					props.load(inStream);
					inStream.close();
				}
				catch (IOException e)
				{}
			}

			// If the file exists but cannot be opened or read, props stays empty and this gives a
			// zero-length array, not null.
			variables = new Variable[props.size()];
			Enumeration vars = props.propertyNames();
			for(int i = 0; i < props.size(); i++)
			{
				String key = (String)vars.nextElement();
				variables[i] = new Variable(Variable.DEFAULT_TYPE, key, (String)props.get(key));
			}
		}

		file = ResourcesPlugin.getWorkspace().getRoot().getFile(temp);
		if(file.exists())
		{
			InputStream inStream = null;
			BufferedReader bReader = null;
			try
			{
				inStream = file.getContents(true);
			}
			catch(CoreException e)
			{}

			if(inStream != null)
			{
				String line = null;
				bReader = new BufferedReader(new InputStreamReader(inStream));

				try
				{
					line = bReader.readLine();
					while(line != null)
					{
						if(line.indexOf(DesignerResources.getString("GraphicalResourceComponent.ndxCheckString")) > -1)
						{
							// The data source is the text after the check string, with the line's
							// last two characters removed.
							String dataSource = line.substring(line.indexOf(DesignerResources.getString("GraphicalResourceComponent.ndxCheckString")) + DesignerResources.getString("GraphicalResourceComponent.ndxCheckString").length(), line.length() - 2);
							// NDX paths are resolved against the chart's folder inside the
							// project: getFileToOpen drops the project segment and
							// removeLastSegments drops the file name.
							Variable[] additionalVars = getNDXVariables(dataSource, new Path(getFileToOpen()).removeLastSegments(1));
							additionalVars = Util.removeDuplicateVariables(variables, additionalVars);
							if(additionalVars != null)
							{
								// The first source found becomes the list; later sources are
								// joined to the end by copying into a new, larger array.
								if(variables == null)
								{
									variables = additionalVars;
								}
								else
								{
									Variable[] tempVars = new Variable[variables.length + additionalVars.length];
									System.arraycopy(variables, 0, tempVars, 0, variables.length);
									System.arraycopy(additionalVars, 0, tempVars, variables.length, additionalVars.length);
									variables = tempVars;
								}
							}
						}
						line = bReader.readLine();
					}
				}
				catch(IOException e){}

				try
				{
					inStream.close();
				}
				catch (IOException e)
				{}
			}
		}

		return variables;
	}

	public void paintControl(PaintEvent e)
	{
		handlePaintEvent(e);
	}

	public void keyPressed(KeyEvent e)
	{
		handleKeyEvent(e, ActionEvent.CHART);
	}

	public void keyReleased(KeyEvent e)
	{}

	/**
	 * Only the file-name label changes colour during drag and drop; the icon label keeps its
	 * background.
	 */
	protected void setDNDBackground(Color color)
	{
		text.setBackground(color);
	}

	public boolean showValue()
	{
		// Variables are synchronised first, so the editor opens with the current set.
		synchVariables();
		ChartVariableEditor editor = new ChartVariableEditor(getShell(), variables, eState, hState, pieChart, dataChart, cellStyle, redraw, getErrorText(), errorStyleClass, nodataText, nodataStyleClass, useAjax, generateAlt);
		editor.setResizable(true);
		editor.open();
		// On OK every setting is copied back from the editor and listeners are told of the change;
		// on Cancel nothing is changed.
		if(editor.getReturnCode() == Window.OK)
		{
			variables = editor.getVariables();
			hState = editor.getHrefState();
			cellStyle = editor.getCellStyle();
            redraw = editor.getRedraw();
            nodataText = editor.getNoDataText();
            nodataStyleClass = editor.getNoDataStyleClass();
            useAjax = editor.isUseAjax();
            generateAlt = editor.generateAlt();
			setErrorText(editor.getErrorText());
			errorStyleClass = editor.getErrorStyleClass();
			Event event = new Event();
			event.widget = this;
			notifyOfModify(event);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Drops the first segment (the project) from the workspace path, giving a path relative to the
	 * project.
	 */
	protected String getFileToOpen()
	{
		return new Path(fullPath).removeFirstSegments(1).toString();
	}

	public String getNDXPath()
	{
		return null;
	}

	/**
	 * Reads the chart file up to the first line that starts with the chart-type key, takes the
	 * text after "=" with its last character removed, and matches it, ignoring case, against
	 * NFGlobal.classSymbol. The matching index picks the flag to set.
	 */
	protected void determineChartType()
	{
		int type = -1;
		Path temp = new Path(fullPath);

		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(temp);
		if(file.exists())
		{
			InputStream inStream = null;
			BufferedReader bReader = null;
			try
			{
				inStream = file.getContents(true);
			}
			catch(CoreException e)
			{}

			if(inStream != null)
			{
				String line = null;
				bReader = new BufferedReader(new InputStreamReader(inStream));

				try
				{
					line = bReader.readLine();
					while(line != null)
					{
						if(line.startsWith(DesignerResources.getString("ChartType")))
						{
							String sub = line.substring(line.indexOf("=") + 1, line.length() - 1).trim();
							for(int i = 0; i < NFGlobal.classSymbol.length; i++)
							{
								if(sub.equalsIgnoreCase(NFGlobal.classSymbol[i]))
								{
									type = i;
									// Setting line to null ends the outer loop once a type
									// matches, so later type lines are not read.
									line = null;
								}
							}
							// unknown chart type: go on with the next line
							if(line != null)
							{
								line = bReader.readLine();
							}
						}
						else
						{
							line = bReader.readLine();
						}
					}
				}
				catch(IOException e){}

				try
				{
					inStream.close();
				}
				catch (IOException e)
				{}
			}
		}

		// indexes into NFGlobal.classSymbol
		switch(type)
		{
			// A type of -1 (no file, no type line, or no match) falls through every case, so the
			// flags keep their previous values.
			case 1:
			case 2:
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 18:
			case 21:
			case 22:
				dataChart = true;
				break;
			case 5:
				pieChart = true;
				break;
		}
	}

	public void setDefaultHrefState(DefaultHrefState hState)
	{
		this.hState = hState;
	}

    public void setRedraw(boolean redraw)
    {
        this.redraw = redraw;
    }

    public void setUseAjax(boolean useAjax)
    {
        this.useAjax = useAjax;
    }

    public void setGenerateAlt(boolean generateAlt)
    {
        this.generateAlt = generateAlt;
    }
}
