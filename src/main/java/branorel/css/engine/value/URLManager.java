/*
 * Converts a CSS url(...) token into a CSS_URI string value resolved against a base, maps the
 * identifier none to NONE_VALUE and maps inherit to INHERIT_VALUE. Any other input throws a
 * DOMException. The lexical-unit path and the string-value path both resolve through resolveURL.
 * When the engine is an ExternalizableEngine, that engine decides whether resolution happens and
 * which base is used.
 */
package branorel.css.engine.value;

import branorel.css.engine.ExternalizableEngine;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.value.AbstractValueManager;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.ParsedURL;
import org.apache.batik.util.SVGTypes;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * A value manager is used as an ip value,
 * embedding the parsing routine to generate these
 * values.
 *
 * This URL manager will convert from CSS text
 * to a resolved URI value or 'none'.
 *
 */
public class URLManager extends AbstractValueManager {

    protected String property = null;
    
    public URLManager( String prop ){
	property = prop;
    }

    public boolean isInheritedProperty(){ return true; }
    public String getPropertyName(){ return property; }
    
    /**
     * With no default value, the property has no initial URL.
     */
    public Value getDefaultValue() { return null; }
    
    /**
     * Starts from the engine's CSS base URI. An ExternalizableEngine can switch resolution off, in
     * which case the text is returned unresolved, or it can supply its own external base in place
     * of the CSS base.
     */
    public String resolveURL( CSSEngine engine, String url ){
	ParsedURL purl = engine.getCSSBaseURI();
	if( engine instanceof ExternalizableEngine ){
	    ExternalizableEngine ed = (ExternalizableEngine)engine;
	    if( !ed.resolveURLs() )
		return url;
	    purl = ed.getExternalBase();
	}
	return resolveURI( purl, url );
    }

    public Value createValue( LexicalUnit lu, CSSEngine engine ) throws DOMException {

	switch( lu.getLexicalUnitType() ){
	case LexicalUnit.SAC_URI: {
	    String uri = resolveURL( engine, lu.getStringValue() );
	    return new StringValue( CSSPrimitiveValue.CSS_URI, uri );
	}
	case LexicalUnit.SAC_IDENT: 
	    // The comparison ignores case, so NONE and None also map to the shared NONE_VALUE.
	    if (lu.getStringValue().equalsIgnoreCase(ValueConstants.NONE_VALUE.getStringValue())) {
                return ValueConstants.NONE_VALUE;
	    }
	    // Any other identifier breaks out of the switch and reaches the invalid-unit exception
	    // below.
	    break;
	case LexicalUnit.SAC_INHERIT:
	    return ValueConstants.INHERIT_VALUE;
	}
	throw createInvalidLexicalUnitDOMException( lu.getLexicalUnitType() );
    }

    public Value createStringValue(short type, String value, CSSEngine engine)
	throws DOMException {
	// Unlike createValue, this path has no inherit case, so only an identifier or a URI is
	// accepted.
	switch( type ){
	case CSSPrimitiveValue.CSS_IDENT:
	    if (value.equalsIgnoreCase(ValueConstants.NONE_VALUE.getStringValue())) {
		return ValueConstants.NONE_VALUE;
	    }
	    break;
	case CSSPrimitiveValue.CSS_URI: {
	    String uri = resolveURL( engine, value );
	    return new StringValue( CSSPrimitiveValue.CSS_URI, uri );
	}
	}
	throw createInvalidStringTypeDOMException(type);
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
	return SVGTypes.TYPE_URI_OR_IDENT;
    }
}
