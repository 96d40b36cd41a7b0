/*
 * Adds bar, triangle bar, diamond bar, cylinder and two pie shapes to the inherited symbol type
 * table.
 */
package branorel.pro.common;

public class NFLegendItemSymbol extends NFSymbol implements NFCDLGenerator {

  public final static int BAR = 9;
  public final static int TRIANGLEBAR = 10;
  public final static int DIAMONDBAR = 11;
  public final static int CYLINDER = 12;

  public final static int PIEVERTICAL = 13;      //for pie legend items
  public final static int PIEHORIZONTAL = 14;

  public NFLegendItemSymbol() {
    // Each constant is registered in both directions, name to Integer and Integer to name, so a
    // CDL name can be turned into its code and a code back into its name.
    typeMap.put("BAR",              new Integer(BAR));
    typeMap.put("TRIANGLEBAR",      new Integer(TRIANGLEBAR));
    typeMap.put("DIAMONDBAR",       new Integer(DIAMONDBAR));
    typeMap.put("CYLINDER",        new Integer(CYLINDER));
    typeMap.put("PIEVERTICAL",      new Integer(PIEVERTICAL));
    typeMap.put("PIEHORIZONTAL",      new Integer(PIEHORIZONTAL));

    typeMap.put(new Integer(BAR),          "BAR");
    typeMap.put(new Integer(TRIANGLEBAR),  "TRIANGLEBAR");
    typeMap.put(new Integer(DIAMONDBAR),  "DIAMONDBAR");
    typeMap.put(new Integer(CYLINDER),  "CYLINDER");
    typeMap.put(new Integer(PIEVERTICAL),  "PIEVERTICAL");
    typeMap.put(new Integer(PIEHORIZONTAL),  "PIEHORIZONTAL");
  }

}
