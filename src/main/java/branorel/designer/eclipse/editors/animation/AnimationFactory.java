/*
 * Picks and builds the animation panel for a chart by looking up the graph's class symbol in
 * animationdetails.properties, read once when the class loads, and calling the named class's
 * (Composite, ChartEditorState) constructor.
 */
package branorel.designer.eclipse.editors.animation;

import java.lang.reflect.Constructor;
import java.util.Properties;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.util.NFDebug;

import org.eclipse.swt.widgets.Composite;

public class AnimationFactory {
	
	private static Properties properties = null;
	
	static {
		 // If loading fails the table stays empty, so every lookup finds no class name.
		 properties = new Properties();
		 try {
			 properties.load(AnimationFactory.class.getResource("animationdetails.properties").openStream());
		 }
		 catch (Exception e) {
			 NFDebug.print("Unable to load resource: animationdetails.properties");
		 }
	}
		
	public static AnimationDetails getAnimationDetails (Composite parent, ChartEditorState ces) {
		String className = properties.getProperty(ces.getChart().getGraph().getClassSymbol());
		AnimationDetails animationDetails = null;
		Constructor constructor = null;
		// Any failure, such as a missing key, an unknown class or a throwing constructor, is
		// swallowed and yields null, so callers must handle a null panel.
		try {
			constructor	= Class.forName(className).getConstructor(new Class[] {Composite.class, ChartEditorState.class});
			animationDetails = (AnimationDetails)constructor.newInstance(new Object[] {parent, ces});
		}
		catch (Exception e) {
		}
		return animationDetails;
	}
}
