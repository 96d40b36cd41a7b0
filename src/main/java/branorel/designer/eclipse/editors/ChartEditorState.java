package branorel.designer.eclipse.editors;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.ServerURLFactory;
import branorel.pro.charts.pie.NFAbstractPiechart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Holds the chart model, the editor input and the text editor of one chart editor. Saving writes
 * the chart as CDL into the editor's document.
 */
public class ChartEditorState {
	
	
	protected String project = null;
	private DesignerTextEditor editor;
	private NFGraph chart;
	private IEditorInput editorInput;
	protected boolean saveEnabled = true;// True if the chart may be saved.
	private Properties cdxVariables;

	public void setEditor(DesignerTextEditor editor) {
		this.editor = editor;
	}
	
	public void setCDXVariables(Properties cdxVariables) {
		this.cdxVariables = cdxVariables;
	}
	
	public Properties getCDXVariables() {
		return this.cdxVariables;
	}

	

	public ChartEditorState() {
		super();
	}

	public void setChart(NFGraph chart) {
		this.chart = chart;
	}

	public NFGraph getChart() {
		return chart;
	}
	
	/**
	 * Each error is followed by a newline, so errors "a" and "b" give "a\nb\n". The result is
	 * empty when there is no chart or no error vector.
	 */
	public String getChartErrorsAsString() {
		if (chart == null) return "";
		Vector errVector = chart.getErrors();
		if (errVector == null) return "";
		
		StringBuffer errStr = new StringBuffer();
		for(int i=0;i<errVector.size();i++) {
			errStr.append(errVector.elementAt(i)+"\n");
		} 
		return errStr.toString();
	}

	public void setEditorInput(IEditorInput editorInput) {
		this.editorInput = editorInput;
	}

	public IEditorInput getEditorInput() {
		return this.editorInput;
	}

	/**
	 * Saving a newly given chart always reports, while the no-argument form does not.
	 */
	public void saveChart(NFGraph chart) {
		setChart(chart);
		saveChart(true);
	}
	
	public void saveChart() {
		saveChart(false);
	}
	
	public void saveChart(boolean doReport) {
		// When saving is disabled, nothing is written and the document is left untouched.
		if (!isSaveEnabled()) {
			return;
		}

		StringBuffer cdl = new StringBuffer();
		// The chart must not be null when saving is enabled.
		chart.writeChart(cdl);
		String t = cdl.toString();

		if (editor != null) {
			IDocumentProvider p = editor.getDocumentProvider();
			IDocument doc = p.getDocument(editor.getEditorInput());
			if (doc != null) {
				// The whole document is replaced. The query string is refreshed before the save so
				// the preview format matches the new chart.
				doc.set(t);
				setQueryString();
				editor.doSave(null, true, doReport);
			}
			else {
				System.err.println("Couldn't get document to save.");
			}
		}
	}
	
	/**
	 * This method resets the chart and reloads it from the cdl
	 * of the current editor.
	 * @return true if chart loaded with 0 errors.
	 */
	public boolean refreshChart(){
		String cdl = getCurrentCDL();
		if(cdl != null) {
			// The state is reset before loading so that nothing from the previous load carries
			// over. Without an editor the chart is left unchanged and its existing error count is
			// returned.
			chart.resetState();
			try{ chart.loadFromTemplate(cdl);}
			catch(Exception e){e.printStackTrace();}	
		}
		return chart.getNumErrors() == 0;
	}

	/**
	 * Forces an update to the preview of this designer page.
	 */
	public void refreshPreview() {
		try {
			setQueryString();
			// This requires an editor to have been set.
			editor.updateBrowserView();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 *  Uses the current chart object to set the query string on the preview 
	 *  designerPage. Build animation, pie slice sliding or data visibility
	 *  toggling force SVG, otherwise PNG is used.
	 */
	public void setQueryString() {
		NFGraph chart = getChart();
		if(chart == null){
			return;
		}
		String deviceType = null;
		// Any one of the three features selects SVG. For example, a pie chart with slice sliding
		// gives "svg", and a plain chart gives "PNG".
		if(chart.getBuildAnimationEnabled() || isSliceSlideEnabled(chart) || isDataVisibilityToggled(chart)){
			deviceType = "svg";
		} else{
			deviceType = "PNG";
		}
		editor.setQueryString(ServerURLFactory.getChartQueryString(deviceType));
	}

	/**
	 * Returns true if the chart is a pie chart with slice sliding enabled.
	 * @return true if slice sliding is enabled.
	 */
	private boolean isSliceSlideEnabled(NFGraph chart){
		if(chart instanceof NFAbstractPiechart && ((NFAbstractPiechart)chart).getSliceSlideEnabled()){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the chart is a data chart with data visibility toggling enabled.
	 * @return true if data visibility toggling is enabled.
	 */
	private boolean isDataVisibilityToggled(NFGraph chart){
		if(chart instanceof NFDataChart && ((NFDataChart)chart).getToggleDataVisibility()){
			return true;
		}
		return false;
	}

	/**
	 * Sets the project name and loads a chart from the editorInput. 
	 * @return true if chart loaded with 0 errors.
	 */
	public boolean initializeChart(){
		
		setProjectName(((FileEditorInput)editorInput).getFile().getProject().getName());
		
		InputStream is = null;
		try {
			is = ((FileEditorInput)editorInput).getFile().getContents(true);
			chart = NFGraph.getGraphFromTemplate(is, null, EmbeddedServer.getRuntimeProperties());
			// The stream is also closed in finally, where a second close failure is ignored.
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On a read or parse failure the previous chart value is kept.
			return false;
		} finally {
			if(is != null){
				try{is.close();}catch(Exception e){}
			}
		}
		
		return chart.getNumErrors() == 0;
	}

	/**
	 * Returns true if the chart may be saved.
	 * 
	 * @return true if the chart may be saved.
	 */
	public synchronized boolean isSaveEnabled() {
		return saveEnabled;
	}
	
	/**
	 * Returns the cdl of the current editor.
	 * @return the cdl of the current editor or null if
     * the editor isn't instantiated.
	 */
	public String getCurrentCDL() {
		if(editor != null){
			return editor.getDocumentProvider().
				getDocument(editor.getEditorInput()).get();
		}
		return null;
	}

	/**
	 * Enables or disables saving of the chart.
	 * 
	 * @param b true if the chart may be saved.
	 */
	public synchronized void enableSave(boolean b) {
		saveEnabled = b;
	}

	/**
	 * Sets the chart's project.
	 * 
	 */
	public void setProjectName(String name) {
		project = name;
	}
	
	/**
	 * Gets the chart's project name.
	 * 
	 * @return the chart's project name.
	 */
	public String getProjectName() {
		return project;
	}
	
	/**
	 * Gets the current file's path.
	 *
	 * @return the current file's path.
	 */
	public IPath getCurrentPath() {
		return ((FileEditorInput)editorInput).getFile().getProjectRelativePath();
	}
}
