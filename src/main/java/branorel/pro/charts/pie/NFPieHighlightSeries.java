package branorel.pro.charts.pie;

import java.util.Hashtable;

import branorel.pro.common.NFBaseSeries;
import branorel.pro.common.NFCDLGenerator;

/**
 * NFPieHighlightSeries is a series of NFPieHighlight components that
 * can be used with the NFCDLGenerator interface to serialize the
 * current state.
 *
 * @see branorel.pro.charts.pie.NFPieHighlight
 */
public class NFPieHighlightSeries extends NFBaseSeries {

  /**
   * Default constructor.
   */
  public NFPieHighlightSeries () {
    // Starts with no components; elements are NFPieHighlight instances as supplied by
    // newSeriesComponentInstance.
    super();
  }

  /**
   * Constructor that allows values to be passed in.
   *
   * @param components Hashtable of objects that implement the NFCDLGenerator
   *        interface.
   * @param valuesCDL Comma delimited list of highlights.
   * @see branorel.pro.common.NFBaseSeries
   */
  public NFPieHighlightSeries (Hashtable components,
			    String valuesCDL) {
    super(components, valuesCDL);
  }


  /**
   * Every component this series creates is an NFPieHighlight, so angle, gap and extent are read
   * and written for each element.
   */
  protected NFCDLGenerator newSeriesComponentInstance() {
    return new NFPieHighlight();
  }
    
}
