package branorel.common.sgi;

/**
 * macros and defaults used when writing out html image maps
 *
 */
public interface ImageMapCreator
{
    /**
     * macros to use if want to insert other text
     */
    public final static  String LABEL_REPLACE="@label@",HREF_REPLACE="@href@",TARGET_REPLACE="@target@",
                                INDEX_REPLACE="@index@",PARAM_REPLACE="@param@",LABELS_REPLACE="@labels@";
    /**
     * An href equal to this, in any case, counts as no link and is replaced by the default href
     * when one is given.
     */
    public static final String DEFAULT_HREF = "javascript://";

}
