package branorel.css.engine.value;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.value.AbstractValueManager;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * A value manager is used as an ip value,
 * embedding the parsing routine to generate these
 * values.
 *
 * This string manager will convert from CSS text
 * to a string value.
 *
 */
public class StringManager extends AbstractValueManager {

    public String property = null;
    
    public StringManager( String prop ){
	property = prop;
    }

    /**
     * Always inherited, whatever property name is given.
     */
    public boolean isInheritedProperty(){ return true; }
    public String getPropertyName(){ return property; }
    
    /**
     * There is no initial value; null is returned.
     */
    public Value getDefaultValue() { return null; }
    
    /**
     * Only the first lexical unit is examined. Only quoted strings and 'inherit' are accepted.
     * Identifiers, URIs and numbers throw an invalid-unit error.
     */
    public Value createValue( LexicalUnit lu, CSSEngine engine ) throws DOMException {

	switch( lu.getLexicalUnitType() ){
	case LexicalUnit.SAC_STRING_VALUE: 
	    return new StringValue( CSSPrimitiveValue.CSS_STRING, lu.getStringValue());

	case LexicalUnit.SAC_INHERIT:
	    return ValueConstants.INHERIT_VALUE;
	default: throw createInvalidLexicalUnitDOMException( lu.getLexicalUnitType() );
	}
    }
    
    /**
     * Should the property implemented by this handler be animatable?
     */
    public boolean isAnimatableProperty() {
        return false;
    }
    public boolean isAdditiveProperty() {
	return false;
    }

    public int getPropertyType(){
	return SVGTypes.TYPE_CDATA;
    }
}
