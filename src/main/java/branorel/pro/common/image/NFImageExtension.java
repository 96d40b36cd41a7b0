/*
 * Contract for an image output: render a graph into a server-generated image, and supply matching
 * parameters.
 */
package branorel.pro.common.image;

import branorel.pro.common.NFGraph;
import branorel.pro.util.NFServerGeneratedImage;

public interface NFImageExtension
{
	public NFServerGeneratedImage getServerGeneratedImage( NFGraph graph, NFImageParams params ) throws Exception;
	public NFImageParams getImageParamsInstance();
}
