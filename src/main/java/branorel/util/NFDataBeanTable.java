/*
 * Loads the bean classes by name once, when the class is loaded, keeping only those that exist and
 * extend NFDataBean. getBean then tries them in list order: each gets a fresh instance through its
 * no-argument constructor, and the first whose setCDL accepts the trimmed text is returned.
 */
package branorel.util;

import java.util.Vector;

/**
 * The kinds of data beans a CDL value may refer to (branorel.databean: style sheet classes,
 * data sources, template variables), and the reading of a bean from a CDL value. The classes
 * are looked up by name when this class is loaded; a kind whose class is absent is left out.
 */
public class NFDataBeanTable
{
    private static final String[] BEAN_CLASSES = {"branorel.databean.NFStyleBean",
        "branorel.databean.NFNDSBean", "branorel.databean.NFCDXBean"};

    private static final Vector beanClasses = new Vector();

    static {
        for (int i = 0; i < BEAN_CLASSES.length; i++) {
            try {
                Class c = Class.forName(BEAN_CLASSES[i]);
                if (NFDataBean.class.isAssignableFrom(c))
                    beanClasses.addElement(c);
            } catch (Throwable e) {
                NFDebug.print(2L, "NFDataBeanTable: no data bean " + BEAN_CLASSES[i]);
            }
        }
    }

    /**
     * Makes the bean a CDL value refers to, e.g. <code>NDS "data/sales.nds"</code>.
     * @return the bean, or null when the value refers to no bean
     */
    public static NFDataBean getBean(String cdl)
    {
        // Null or blank text returns null before any class is tried.
        if (cdl == null || cdl.trim().length() == 0)
            return null;
        for (int i = 0; i < beanClasses.size(); i++) {
            try {
                // A fresh instance for each attempt keeps a rejected parse from leaving state in
                // the bean that is returned.
                NFDataBean bean = (NFDataBean)((Class)beanClasses.elementAt(i)).getDeclaredConstructor().newInstance();
                if (bean.setCDL(cdl.trim()))
                    return bean;
            } catch (Exception e) {
                // A failing constructor or setCDL is logged, and the next kind is still tried.
                NFDebug.exception("NFDataBeanTable.getBean " + cdl + " ", e);
            }
        }
        return null;
    }
}
