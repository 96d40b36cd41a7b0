package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Base class for an object that contains SWT components that allow manipulation
 * of an NFGraph object. This object provides functions for manipulating an
 * NFGraph.
 *
 */
public abstract class ChartGroup
{
  /**
   * the SWT Group that the child object has
   */
  protected Group group;
  /**
   * the SWT Composite that the child object has
   */
  protected Composite compositeGroup;
  /**
   * the parent Composite of this group
   */
  protected Composite parentGroup;
  /**
   * the ChartEditorState that is the context for the NFGraph being worked on
   */
  protected ChartEditorState ces;
  /**
   * a NFGraph object that is being manipulated
   */
  protected NFGraph graph;

  /**
   * the project in which this group lives in
   */
  private String projectName;

  /**
   * signals whether we should ignore any SWT events or not
   */
  protected boolean ignoreEvents = false;

  /**
   * returns the project name as determined by the ces
   * @return String
   */
  public String getProjectName()
  {
    // The name is cached after the first lookup. With the projectName constructor it is returned
    // directly. With no ces and no name the result is null.
    if (projectName != null)
    {
      return projectName;
    }
    if (ces != null)
    {
      // Requires the editor input to be a FileEditorInput; any other input type throws
      // ClassCastException.
      projectName = branorel.designer.eclipse.util.Util.getProject(
          (FileEditorInput) ces.getEditorInput()).getName();
    }

    return projectName;
  }

  /**
   * Returns the SWT group used by this object
   * @return group in Composite form
   */
  public Composite getGroup()
  {
    // Which field is set depends on which initWidgets overload ran. Group wins if both are set,
    // and the result is null if neither is.
    if (group != null)
    {
      return group;
    }
    else
    {
      return compositeGroup;
    }
  }

  /**
   * Gets the NFGraph being manipulated
   * @return NFGraph
   */
  public NFGraph getGraph()
  {
    return graph;
  }

  // constructors
  /**
   * Constructor. Doesn't call initWidgets().
   * @param parentGroup the parent Composite for this ChartGroup object
   * @param ces the ChartEditorState that is the context for this ChartGroup object
   */
  public ChartGroup(Composite parentGroup, ChartEditorState ces)
  {
    this.parentGroup = parentGroup;
    this.ces = ces;
    // The graph is taken from ces here and can later be replaced by setValues.
    if (ces != null)
    {
      this.graph = ces.getChart();
    }
  }

  /**
   * Constructor used without a ChartEditorState; the project name is given directly.
   * @param parentGroup
   * @param projectName
   */
  public ChartGroup(Composite parentGroup, String projectName)
  {
    // This constructor leaves ces and graph null. writeGraph then does nothing, getCurrentFile
    // returns null, and getStylePath falls back to the resource name.
    this.parentGroup = parentGroup;
    this.projectName = projectName;
  }

  /**
   * Initializes SWT Widgets.
   * @param title The title to add onto the Group object
   */
  public void initWidgets(String title)
  {
    group = new Group(parentGroup, SWT.NULL);
    group.setText(title);

    FormLayout engine = new FormLayout();
    engine.marginWidth = 3;
    engine.marginHeight = 3;
    group.setLayout(engine);
  }

  /**
   * Initializes SWT Widgets.
   * @param flags The SWT flags to use when creating the Composite
   */
  public void initWidgets(int flags)
  {
    compositeGroup = new Composite(parentGroup, flags);
  }

  /**
   * Initializes all SWT widgets in the object. This method is not normally
   * used and is meant to be implemented by subclasses.
   */
  public void initWidgets()
  {
    // method for subclasses to implement if they wish to do so.
  }

  /**
   * Sets an NFGraph object that is to be manipulated by the object
   * @param graph NFGraph
   */
  public void setValues(NFGraph graph)
  {
    this.graph = graph;
  }

  protected synchronized void setIgnoreEvents(boolean ignore)
  {
    ignoreEvents = ignore;
  }

  protected synchronized boolean ignoreEvents()
  {
    return ignoreEvents;
  }

  /**
   * Returns the combo values based on the values of a NFVector using the
   * singularString as the value of the combo item if the NFVector is of size 1
   * or using singularString concatenated with the position of the
   * NFSingleSeries object in the vector.
   * @param vector the NFVector containing the NFSingleSeries objects
   * @param singularString the String used to annotate the combo item if the size
   * of the vector is 1
   * @return String[] the String array of the combo items where each item is
   * singularString concatenated with the position of the NFSingleSeries object
   * in the vector.
   */
  public String[] getComboValues(NFVector vector, String singularString)
  {
    // For example, a vector of size 2 with "Grid" gives "Grid1" and "Grid2". A size of 1 gives
    // just "Grid", and an empty vector gives an empty array.
    String[] comboValues = new String[vector.getSize()];
    int index = 0;
    if (vector.getSize() == 1)
    {
      comboValues[index++] = singularString;
    }
    else
    {
      for (int i = 1; i <= vector.getSize(); i++)
      {
        comboValues[index++] = singularString + i;
      }
    }
    return comboValues;
  }

  /**
   * Writes out the NFGraph
   */
  public void writeGraph()
  {
    // Without an editor state there is nowhere to save, so changes stay only in memory.
    if (ces != null)
    {
      ces.saveChart(graph);
    }
  }

  /**
   * Returns the path to the style sheet
   * @return String path to the style sheet
   */
  protected String getStylePath()
  {
    // Any failure, including a null ces, falls back to the style sheet name from the resources.
    try
    {
      return branorel.designer.eclipse.util.Util
          .getStylePathFromEditor(ces.getEditorInput());
    }
    catch (Exception e)
    {
      // do nothing and continue
    }
    return DesignerResources.getString("project.cssfilename");
  }

  protected void disposeOfGroup()
  {

    // Fields are nulled after disposal, so a second call does nothing and getGroup returns null.
    if (compositeGroup != null)
    {
      compositeGroup.dispose();
      compositeGroup = null;
    }
    if (group != null)
    {
      group.dispose();
      group = null;
    }
  }

  /**
   * Returns the current IFile that is being worked on
   * @return IFile
   */
  protected IFile getCurrentFile()
  {
    // Uses the same FileEditorInput cast as getProjectName.
    return ces == null ? null : ((FileEditorInput) ces.getEditorInput())
        .getFile();
  }
}
