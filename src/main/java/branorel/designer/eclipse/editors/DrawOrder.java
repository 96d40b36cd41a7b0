/*
 * Converts chart draw orders between comma-separated display strings, built from localized names
 * in DesignerResources, and arrays of NFCombochart draw constants. It also lists every selectable
 * order. getDrawOrderIntArray and getDrawOrderSelection map in opposite directions for the four
 * names. getDrawOrderList lists the ordered selections of distinct names for a choice list.
 */
package branorel.designer.eclipse.editors;

import java.util.StringTokenizer;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.combo.NFCombochart;

/**
 * Provides draw order utilities
 * 
 */

public class DrawOrder
{
    /**
     * Get the draw order array
     */
	public static int[] getDrawOrderIntArray(String str) {
		// Tokens are matched exactly against the localized names, with no trimming; a token that
		// matches none leaves its slot at 0. An empty string yields an empty array. Example: the
		// Bars name, a comma, then the Lines name gives {DRAWBAR, DRAWLINE}.
		StringTokenizer tokenizer = new StringTokenizer(str, ",");
		int[] drawOrderIntList = new int[tokenizer.countTokens()];

		for (int i = 0; i < drawOrderIntList.length; i++) {
			String token = tokenizer.nextToken();
			if (token.equals(DesignerResources
					.getString("ComboOverview.Lines"))) {
				drawOrderIntList[i] = NFCombochart.DRAWLINE;
			} else if (token.equals(DesignerResources
					.getString("ComboOverview.Bars"))) {
				drawOrderIntList[i] = NFCombochart.DRAWBAR;
			} else if (token.equals(DesignerResources
					.getString("ComboOverview.Fills"))) {
				drawOrderIntList[i] = NFCombochart.DRAWFILL;
			} else if (token.equals(DesignerResources
					.getString("StockOverview.Stock"))) {
				drawOrderIntList[i] = NFCombochart.DRAWSTOCK;
			}
		}
		return drawOrderIntList;
	}

    /**
     * Get the draw order selection string
     */
	public static String getDrawOrderSelection(int[] drawOrderIntList) {
		// Each map string is swapped below for its localized name, and a map value that matches
		// none of the four is kept as it is.
		String barStr = (String) NFCombochart.drawOrderMap
				.get(new Integer(NFCombochart.DRAWBAR));
		String lineStr = (String) NFCombochart.drawOrderMap
				.get(new Integer(NFCombochart.DRAWLINE));
		String fillStr = (String) NFCombochart.drawOrderMap
				.get(new Integer(NFCombochart.DRAWFILL));
		String stockStr = (String) NFCombochart.drawOrderMap
				.get(new Integer(NFCombochart.DRAWSTOCK));
		String selection = null;
		// An empty array returns null. A constant missing from drawOrderMap yields null, and the
		// equals call then throws NullPointerException.
		for (int i = 0; i < drawOrderIntList.length; i++) {
			String obj = (String) (NFCombochart.drawOrderMap.get(new Integer(
					drawOrderIntList[i])));
			if (obj.equals(barStr)) {
				obj = DesignerResources.getString("ComboOverview.Bars");
			} else if (obj.equals(lineStr)) {
				obj = DesignerResources.getString("ComboOverview.Lines");
			} else if (obj.equals(fillStr)) {
				obj = DesignerResources.getString("ComboOverview.Fills");
			} else if (obj.equals(stockStr)) {
				obj = DesignerResources.getString("StockOverview.Stock");
			}

			// The first name starts the string and each later one is appended after a comma.
			if (i == 0) {
				selection = obj;
			} else {
				selection = selection.concat("," + obj);
			}
		}
		return selection;
	}

    /**
     * Get the draw order list
     */
    public static String[] getDrawOrderList()
    {
        // Defaults to the three-name list without Stock.
        return getDrawOrderList(false);
    }
    
    
	public static String[] getDrawOrderList(boolean isPro) {
		String[] drawOrder = getDrawOrderNames(isPro);
		// Each pass over i adds the single name, then every pair starting with it, then every
		// triple extending each pair, plus four-name orders when isPro. With three names that is 3
		// + 6 + 6 = 15 entries; with four it is 4 + 12 + 24 + 24 = 64.
		String[] returnList = allocateDrawOrderArray(isPro, drawOrder.length);
		int count = 0;
		for (int i = 0; i < drawOrder.length; i++) {
			returnList[count++] = drawOrder[i]; // bar, line, fill, stock
			for (int j = 0; j < drawOrder.length; j++) {
				// Comparison is by reference on elements of the one names array, which stops a
				// name from being used twice in one entry.
				if (drawOrder[i] == drawOrder[j])
					continue;
				returnList[count++] = drawOrder[i] + "," + drawOrder[j]; // bar,line
																			// or
																			// line,bar,
																			// etc.
				for (int k = 0; k < drawOrder.length; k++) {
					if (drawOrder[i] == drawOrder[k]
							|| drawOrder[j] == drawOrder[k])
						continue;
					returnList[count++] = drawOrder[i] + "," + drawOrder[j]
							+ "," + drawOrder[k]; // bar,line,fill or
													// bar,line,stock or
													// etc.
					if (isPro) {
						for (int l = 0; l < drawOrder.length; l++) {
							if (drawOrder[i] == drawOrder[l]
									|| drawOrder[j] == drawOrder[l]
									|| drawOrder[k] == drawOrder[l])
								continue;
							returnList[count++] = drawOrder[i] + ","
									+ drawOrder[j] + "," + drawOrder[k] + ","
									+ drawOrder[l]; // line, bar, fill, stock,
													// etc.
						}
					}
				}
			}
		}
		return returnList;
	}

	private static String[] getDrawOrderNames(boolean isPro) {
		if (isPro) {
			return new String[] {
					DesignerResources.getString("ComboOverview.Bars"),
					DesignerResources.getString("ComboOverview.Lines"),
					DesignerResources.getString("ComboOverview.Fills"),
					DesignerResources.getString("StockOverview.Stock") };
		} else {
			return new String[] {
					DesignerResources.getString("ComboOverview.Bars"),
					DesignerResources.getString("ComboOverview.Lines"),
					DesignerResources.getString("ComboOverview.Fills") };
		}

	}

	private static String[] allocateDrawOrderArray(boolean isPro,
			int drawOrderLength) {
		if (isPro) {
			// Sized to the exact entry count for the four pro names: 4 * 4 * 4 = 64, the number of
			// orders the loops produce.
			return new String[drawOrderLength * drawOrderLength
					* drawOrderLength];
		} else {
			// For the three non-pro names: 3 * 3 + 3 * 2 = 15, the count of singles, pairs and
			// triples the loops produce.
			return new String[drawOrderLength * drawOrderLength + drawOrderLength
					* 2];
		}
	}


}
