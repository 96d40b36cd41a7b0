package branorel.pro.common;

import java.util.Hashtable;

public class NFSpotlightSeries extends NFBaseSeries {

    public NFSpotlightSeries() {
    }

    public NFSpotlightSeries(Hashtable h, String prefix) {
        super(h, prefix);
    }

    /**
     * return a class instance of the components in this series.
     */
    protected NFCDLGenerator newSeriesComponentInstance() {
        return new NFSpotlight();
    }
}
