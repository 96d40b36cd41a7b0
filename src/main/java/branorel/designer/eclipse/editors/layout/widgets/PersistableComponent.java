/*
 * Declares one method by which a component returns its persisted string form.
 */
package branorel.designer.eclipse.editors.layout.widgets;

public interface PersistableComponent{
	public String persistComponent();
}
