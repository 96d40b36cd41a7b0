/*
 * Read-only pairing of a group's DOM element with the parameters given when the group ended;
 * neither is copied, so both stay shared with the caller.
 */
package branorel.graphics.animation;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * A recorded group: its element and the parameters given when it ended.
 */
public class MarkupData {

    private Element element;
    private Map<String,String> params;

    public MarkupData(Element element, Map<String,String> params) {
        this.element = element;
        this.params = params;
    }

    public Element getElement() {
        return element;
    }

    public Map<String,String> getParams() {
        return params;
    }
}
