package branorel.pro.common.barset;

import java.util.Hashtable;

import branorel.pro.common.NFBaseSeries;
import branorel.pro.common.NFCDLGenerator;

/**
 * This class provides a vector based model for bar highlight series objects.
 *
 */
public class NFBarHighlightSeries extends NFBaseSeries {
  /**
   * This constructor creates an NFBarHighlightSeries object.
   */
  public NFBarHighlightSeries() {
    super();
  }
  /**
   * This constructor creates a NFBarHighlightSeries object.
   * @param dataset A model containing the highlights.
   * @param arrayToken The array token in the model.
   */
  public NFBarHighlightSeries(Hashtable dataset, String arrayToken) {
    super(dataset, arrayToken);
  }
  /**
   * This method is used to allocate a default highlight object.
   * @return NFCDLGenerator a default highlight object.
   */
  protected NFCDLGenerator newSeriesComponentInstance() {
    // This makes every entry parsed into the series an NFBarHighlight.
    return new NFBarHighlight();
  }
}
