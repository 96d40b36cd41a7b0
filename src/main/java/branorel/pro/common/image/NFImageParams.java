/*
 * Image parameters that wrap an ImageParams object and forward each property to it. Subclasses
 * decide which concrete ImageParams to build through createInternalParams, which the constructor
 * calls before anything else.
 */
package branorel.pro.common.image;

import java.io.Serializable;

import branorel.common.image.ImageParams;
import branorel.common.image.ImageProperties;

public abstract class NFImageParams implements ImageProperties, Serializable
{
	protected ImageParams internalParams;

	protected NFImageParams( String mimeType )
	{
		// Called from the superclass constructor, so an overriding createInternalParams runs
		// before the subclass's own fields are initialised and must not depend on them.
		createInternalParams( mimeType );
	}

	protected NFImageParams( String mimeType, String href )
	{
		this( mimeType );
		// The default href can be stored only after internalParams exists, hence the call to this(
		// mimeType ) first.
		setDefaultHref( href );
	}

	protected abstract void createInternalParams( String mimeType );

	public ImageParams getInternalParams()
	{
		return internalParams;
	}

	public String getAltTemplate()						{ return internalParams.getAltTemplate(); }
	public String getDefaultHref()						{ return internalParams.getDefaultHref(); }
	public String getDescription()						{ return internalParams.getDescription(); }
	public String getMimeType()							{ return internalParams.getMimeType();    }
	public void setAltTemplate( String altTemplate )	{ internalParams.setAltTemplate( altTemplate );  }
	public void setDefaultHref( String defaultHref )	{ internalParams.setDefaultHref( defaultHref ); }
	public void setDescription( String description )	{ internalParams.setDescription( description );  }
}
