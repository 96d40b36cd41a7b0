/*
 * Carries the component that focus concerns, stored through BaseEvent's constructor.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.Component;

public class ComponentFocusEvent extends BaseEvent {
  public ComponentFocusEvent(Component comp) {
    super(comp);  
  }
}
