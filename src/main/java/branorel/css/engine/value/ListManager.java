/*
 * Parses a comma-separated list of items into a ListValue, handing each item to a wrapped value
 * manager. The property name, inheritance and animation flags, scalar value creation and value
 * computation all come from the wrapped manager. Only the property type is held here, and it is
 * set by the constructor.
 */
package branorel.css.engine.value;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.CSSStylableElement;
import org.apache.batik.css.engine.StyleMap;
import org.apache.batik.css.engine.value.AbstractValueManager;
import org.apache.batik.css.engine.value.ListValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;

/**
 * A value manager that wraps another value manager,
 * embedding the parsing routine to generate these
 * values.
 *
 * This list manager can be used to represent list
 * of arbitrary length.
 *
 */
public class ListManager extends AbstractValueManager {

    protected AbstractValueManager vm = null;
    protected int propertyType;
    
    public ListManager( AbstractValueManager vm ){
	// Without an explicit type, the property type reported by getPropertyType is 0.
	this( vm, 0 );
    }
    
    public ListManager( AbstractValueManager vm, int type ){
	this.vm = vm;
	propertyType = type;
    }

    public boolean isInheritedProperty(){ return vm.isInheritedProperty(); }
    public String getPropertyName(){ return vm.getPropertyName(); }
    
    public Value getDefaultValue() {
	// The default is a one-element list holding the wrapped manager's default, so callers always
	// receive a ListValue rather than a bare item.
	ListValue ret = new ListValue();
	ret.append( vm.getDefaultValue());
	return  ret;
    }    
    public Value createFloatValue( short t, float v ) throws DOMException {
	return vm.createFloatValue( t, v );
    }
    
    public Value createStringValue( short t, String v, CSSEngine eng) throws DOMException {
	return vm.createStringValue( t, v, eng );
    }

    public Value computeValue(CSSStylableElement e,
			      String pe,
			      CSSEngine eng,
			      int i,
			      StyleMap m,
			      Value v){
	return vm.computeValue( e, pe, eng, i, m, v );
    }
    

    public Value createValue( LexicalUnit lu, CSSEngine eng ) throws DOMException
    {
	ListValue ret = new ListValue();
	// Each pass parses one item and then expects a separator followed by another item. For
	// example, "a, b" appends a, skips the comma, appends b, and then breaks on null, giving a
	// two-item list.
	for(;;) {
	    Value v = vm.createValue( lu, eng );
	    // For an inherited property, inherit at any position returns the bare INHERIT_VALUE and
	    // drops any items already appended.
	    if( isInheritedProperty() && 
		(v == ValueConstants.INHERIT_VALUE) ) { 
		// we've got inherit
		return v; 
	    }
	    else {
		ret.append( v );
	    }
	    lu = lu.getNextLexicalUnit();
	    if( lu == null ) 
		break;
	    // items must be separated by a comma
	    if( lu.getLexicalUnitType() != 0 )
		throw createInvalidLexicalUnitDOMException( lu.getLexicalUnitType() );
	    // A trailing comma, as in "a,", leaves nothing after the separator and is reported as
	    // malformed.
	    lu = lu.getNextLexicalUnit();
	    if( lu == null )
		throw createMalformedLexicalUnitDOMException();
	}
	return ret;
    }
    
    /**
     * Should the property implemented by this handler be animatable?
     */
    public boolean isAnimatableProperty() {
        return vm.isAnimatableProperty();
    }
    public boolean isAdditiveProperty() {
	return vm.isAdditiveProperty();
    }
    public int getPropertyType(){
	return propertyType;
    }

}
