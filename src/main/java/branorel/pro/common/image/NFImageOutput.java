/*
 * Turns a graph into an NFServerGeneratedImage by delegating the rendering to a lower-level
 * ImageExtension, chosen once by MIME type in the constructor. getServerGeneratedImage renders the
 * bytes through generateImage and tags them with a checksum id and a description. It then copies
 * the graph's dwell label and region styling, its highlight borders and its rubberband zoom onto
 * the image. Subclasses supply only the matching parameter object.
 */
package branorel.pro.common.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.zip.Adler32;

import branorel.common.image.ImageExtension;
import branorel.common.image.ImageExtensionFactory;
import branorel.common.util.Util;
import branorel.pro.common.NFDwell;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTextStyle;
import branorel.pro.util.NFProUtil;
import branorel.pro.util.NFServerGeneratedImage;

public abstract class NFImageOutput implements NFImageExtension
{
	protected ImageExtension imageOutput;

	protected NFImageOutput( String mimeType )
	{
		imageOutput = ImageExtensionFactory.getImageExtension( mimeType );
	}

	public String getMimeType()
	{
		return imageOutput.getMimeType();
	}

	/**
	 * Width and height come from the graph panel's current size, which generateImage reads again,
	 * so the reported size and the rendered size agree only if the panel does not resize in
	 * between.
	 */
	public NFServerGeneratedImage getServerGeneratedImage( NFGraph graph, NFImageParams params ) throws Exception
	{
		Dimension size = graph.getPanel().getSize();

		byte[] backgroundImage = generateImage( graph, params );
		// The id mixes class name, current time in milliseconds and hash code. Only its Adler32
		// checksum, as a decimal string, goes into the image.
		String uniqueID = graph.getClass().getName() + "-" + String.valueOf( System.currentTimeMillis() ) + "-" + String.valueOf( graph.hashCode() );
		Adler32 cksum = new Adler32();
		cksum.update( uniqueID.getBytes() );
		String description = params.getDescription();

		// An explicit description in the params takes precedence; otherwise the graph's own
		// textual description is used.
		if ( description == null ) description = graph.getGraph().getTextualDescription();

		NFServerGeneratedImage image = new NFServerGeneratedImage( backgroundImage, getMimeType(), size.width, size.height, null, description, String.valueOf( cksum.getValue() ) );
		setupDwell( image, graph );
		// Highlight borders are attached only when the matching animation style is not NONE. The
		// zoom border is always attached.
		if ( isDwellAnimationOn( graph ) )
			image.setDwellHighlight( NFProUtil.makeFillBorder( graph.getDwellAnimationHighlight() ) );

		if ( isLegendDwellAnimationOn( graph ) )
			image.setLegendHighlight( NFProUtil.makeFillBorder( graph.getLegendDwellAnimationHighlight() ) );

		image.setZoom( NFProUtil.makeFillBorder( graph.getRubberband() ) );

		return image;
	}

	/**
	 * Each piece of dwell styling is copied only when present, so a graph without a dwell, label,
	 * font, colour or region leaves those image fields untouched.
	 */
	protected void setupDwell( NFServerGeneratedImage image, NFGraph graph )
	{
		NFDwell dwell = graph.getDwell();

		if ( dwell != null )
		{
			NFModalLabel label = dwell.getLabel();

			if ( label != null )
			{
				Font font = label.getFont();

				if ( font != null )
				{
					image.setDwellFont( font.getFamily() );
					image.setDwellFontSize( font.getSize() );
				}

				Color c = label.getColor();

				if ( c != null )
					image.setDwellFontColor( Util.getColor( c ) );

				// Label alignment maps RIGHT to "right" and LEFT to "left". Any other value,
				// including centre, yields "center".
				String hAlign = "center";

				switch ( label.getAlignment() )
				{
					case NFTextStyle.RIGHT:
						hAlign = "right";
						break;
					case NFTextStyle.LEFT:
						hAlign = "left";
						break;
					default:
						break;
				}

				image.setDwellAlignment( hAlign );
			}

			NFRegion region = dwell.getRegion();

			if ( region != null )
			{
				if ( region.getFillColor() != null )
					image.setDwellColor( Util.getColor( region.getFillColor() ) );

				// Border width is copied even when the region has no fill colour.
				image.setDwellBorderSize( region.getBorderWidth() );
			}
		}
	}

	protected boolean isDwellAnimationOn( NFGraph graph )
	{
		return graph.getDwellAnimationStyle() != NFGraph.DWELL_ANIMATION_STYLE_NONE;
	}

	protected boolean isLegendDwellAnimationOn( NFGraph graph )
	{
		return graph.getLegendDwellAnimationStyle() != NFGraph.LEGEND_DWELL_ANIMATION_STYLE_NONE;
	}

	protected byte[] generateImage( NFGraph graph, NFImageParams params ) throws Exception
	{
		Dimension size = graph.getPanel().getSize();

		// The wrapped ImageExtension receives the inner ImageParams, not the NF wrapper.
		return imageOutput.getImage( graph.getGraph(), params.getInternalParams(), size );
	}

	public abstract NFImageParams getImageParamsInstance();
}
