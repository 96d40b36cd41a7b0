package branorel.pro.common;

/** Interface implemented by classes that generate CDL. */
public interface NFCDLGenerator
{
    /** Returns the CDL description of the component */
    public String getCDL();
    
    /** Sets the CDL description of the component */
    public void   setCDL(String cdl);
    
    /** Returns the CDL description of the component (same as getCDL) */
    public String toString();
}
