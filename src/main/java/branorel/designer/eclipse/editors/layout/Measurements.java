/*
 * Holds named paper sizes read from the designer resources, in inches and in centimetres, each in
 * portrait and landscape. The constructor fills two forward tables, keyed by size name plus
 * orientation string, and one reverse table that maps each width-height pair back to its name. The
 * static methods share one lazily created instance, so the resources are read once, on first use.
 * Landscape entries are the portrait entries with width and height swapped, and all values stay as
 * the strings read from the resources.
 */
package branorel.designer.eclipse.editors.layout;

import java.util.Enumeration;
import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;

public class Measurements
{
	/**
	 * The orientation and unit strings come from resource entries and form part of the table keys
	 * and unit comparisons, so callers have to pass these same values.
	 */
	public static String PORTRAIT = DesignerResources.getString("PDFPageExportExtrasPanel.orientationCombo.options.0");
	public static String LANDSCAPE = DesignerResources.getString("PDFPageExportExtrasPanel.orientationCombo.options.1");

	public static String INCHES = DesignerResources.getString("PDFPageExportExtrasPanel.scaleCombo.options.0");
	public static String CM = DesignerResources.getString("PDFPageExportExtrasPanel.scaleCombo.options.1");

	protected Hashtable inchesMeasurements = null;
	protected Hashtable cmMeasurements = null;
	protected static Measurements measurements = null;
	protected Hashtable reverses = null;

	public Measurements()
	{
		inchesMeasurements = new Hashtable();
		loadMeasurements(inchesMeasurements, INCHES);
		cmMeasurements = new Hashtable();
		loadMeasurements(cmMeasurements, CM);
		reverses = new Hashtable();
		loadReverses(reverses);
	}

	protected void loadMeasurements(Hashtable m, String unit)
	{
		// The list of size names drives the loop; each name needs a width and a height entry for
		// this unit.
		String[] measurements = DesignerResources.getStringArray("Measurements");
		for (int i = 0; i < measurements.length; i++)
		{
			String measurement = measurements[i];
			String pwidth = DesignerResources.getString("Measurements." + measurement + ".width." + unit);
			String pheight = DesignerResources.getString("Measurements." + measurement + ".height." + unit);
			// The key is the name followed by the orientation string; the landscape entry swaps
			// width and height.
			m.put(measurement + PORTRAIT, new Measurement(pwidth, pheight));
			m.put(measurement + LANDSCAPE, new Measurement(pheight, pwidth));
		}
	}

	protected void loadReverses(Hashtable rev)
	{
		String[] measurements = DesignerResources.getStringArray("Measurements");
		for (int i = 0; i < measurements.length; i++)
		{
			String measurement = measurements[i];
			String pwidth = DesignerResources.getString("Measurements." + measurement + ".width." + INCHES);
			String pheight = DesignerResources.getString("Measurements." + measurement + ".height." + INCHES);
			// Measurement does not override equals or hashCode, so each put adds a new entry keyed
			// by identity, and lookups go through the scan in getMeasurename rather than through
			// get with a fresh Measurement.
			rev.put(new Measurement(pwidth, pheight), measurement);
			rev.put(new Measurement(pheight, pwidth), measurement);
		}
		// The second pass adds the centimetre values, so a name can be found from dimensions in
		// either unit.
		for (int i = 0; i < measurements.length; i++)
		{
			String measurement = measurements[i];
			String pwidth = DesignerResources.getString("Measurements." + measurement + ".width." + CM);
			String pheight = DesignerResources.getString("Measurements." + measurement + ".height." + CM);
			rev.put(new Measurement(pwidth, pheight), measurement);
			rev.put(new Measurement(pheight, pwidth), measurement);
		}
	}

	public Measurement getInchesMeasurement(String name)
	{
		return getInchesMeasurement(name, PORTRAIT);
	}

	public Measurement getInchesMeasurement(String name, String orientation)
	{
		// Returns null when the name and orientation have no entry.
		return (Measurement) inchesMeasurements.get(name + orientation);
	}

	public Measurement getCMMeasurement(String name)
	{
		return getCMMeasurement(name, PORTRAIT);
	}

	public Measurement getCMMeasurement(String name, String orientation)
	{
		return (Measurement) cmMeasurements.get(name + orientation);
	}

	public Measurement getMeasure(String name, String unit, String orientation)
	{
		if (unit.equals(INCHES))
		{
			return getInchesMeasurement(name, orientation);
		}
		else if (unit.equals(CM))
		{
			return getCMMeasurement(name, orientation);
		}
		// Any unit other than the two resource strings yields null.
		return null;
	}

	public String getMeasurename(Measurement measurement)
	{
		// A linear scan compares the width and height strings exactly, with no numeric parsing, so
		// "8.5" and "8.50" do not match. If several names share the same pair, the one returned
		// depends on Hashtable enumeration order, and null comes back when nothing matches.
		Enumeration e = reverses.keys();
		while (e.hasMoreElements())
		{
			Measurement m = (Measurement)e.nextElement();
			if (m.getHeight().equals(measurement.getHeight()) && m.getWidth().equals(measurement.getWidth()))
			{
				return (String) reverses.get(m);
			}
		}
		return null;
	}

	public static Measurement getMeasurement(String name, String unit, String orientation)
	{
		if (measurements == null)
		{
			// Created on the first call to any static method and reused afterwards.
			measurements = new Measurements();
		}
		return measurements.getMeasure(name, unit, orientation);
	}

	public static String getMeasurementName(Measurement measurement)
	{
		if (measurements == null)
		{
			measurements = new Measurements();
		}
		return measurements.getMeasurename(measurement);
	}

	/**
	 * Measurement is an inner class and needs an enclosing instance, which is why the static
	 * factory below goes through the shared instance.
	 */
	public Measurement makeNewMeasurement(String w, String h)
	{
		return new Measurement(w, h);
	}

	public static Measurement getNewMeasurement(String w, String h)
	{
		if (measurements == null)
		{
			measurements = new Measurements();
		}
		return measurements.makeNewMeasurement(w, h);
	}

	public class Measurement
	{
		private String width = null;
		private String height = null;

		public Measurement(String width, String height)
		{
			setWidth(width);
			setHeight(height);
		}

		public void setHeight(String height)
		{
			this.height = height;
		}

		public String getHeight()
		{
			return height;
		}

		public void setWidth(String width)
		{
			this.width = width;
		}

		public String getWidth()
		{
			return width;
		}
	}
}
