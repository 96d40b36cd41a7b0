/*
 * Holds the settings of one dial in a chart: its angle span, radius, tic marks and tic labels,
 * scale, border, fill, format, active label, hands and sectors. Each setter records its value and
 * raises the modified flag for the section it belongs to, so a caller can ask which sections have
 * changed. Each section also has a pair of CDL methods. The getCDLDial… methods write a
 * parenthesised, comma-separated record that begins with the quoted dial name. The setCDLDial…
 * methods split such a record with NFProUtil.getAttributeArray and replay its fields through the
 * setters, which raises the same flags.
 */
package branorel.pro.charts.dial;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFTextStyle;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * Boxed fields stay null until set, and their getters then return fixed defaults. This lets a dial
 * leave a value unset instead of storing a zero.
 */
public class NFDial extends NFBaseClass
{
	/**
	 * Tic positions: no tics, tics inside the dial, or tics outside it. ticPositionMap maps each
	 * one to and from its CDL word.
	 */
	public static final int NONE = 0;
	public static final int INSIDE = 1;
	public static final int OUTSIDE = 2;

	private String dialName = null;
	private Double startAngle = null;
	private Double stopAngle = null;
	private Double radiusPercent = null;
	private int ticPosition = NONE;

	private Color ticColor = null;
	private Integer ticWidth = null;
	private Double ticLength = null;
	private Boolean showTicLabels = null;
	private Double ticLabelPosition = null;
	private NFTextStyle ticLabelStyle = null;
	private NFVector ticLabels = null;
	private NFAxisRange scale = null;
	private boolean connectBorderEnds = false;
	private boolean drawBorderToCenter = false;

	private NFLine borderLine = null;
	private NFFormat format = null;
	private Color fillColor = null;
	private NFActiveLabel activeLabel = null;
	private NFVector hands = null;
	private NFVector sectors = null;
	private NFFillPattern fillPattern = null;

	/**
	 * One flag per CDL section. A setter raises its flag, and no method in this class lowers one
	 * again, so once a flag is true it stays true for the life of the object.
	 */
	private boolean dialModified = false;
	private boolean ticsModified = false;
	private boolean fillModified = false;
	private boolean activeLabelModified = false;
	private boolean scaleModified = false;
	private boolean formatModified = false;
	private boolean borderModified = false;
	private boolean fillPatternModified = false;

	/**
	 * Without a name, the dial is called "Dial" plus a random double, for example "Dial0.4183…".
	 * The dial section is marked modified from the start.
	 */
	public NFDial()
	{
		dialName = "Dial" + Math.random();
		dialModified = true;
	}

	public NFDial(String dialName)
	{
		if (dialName != null)
			this.dialName = dialName;
		else
			this.dialName = "Dial" + Math.random();
		dialModified = true;
	}


	@Override
	public synchronized Object clone() throws CloneNotSupportedException
	{
		// Each member other than the hand and sector vectors is copied through its setter, so the
		// copy gets the matching modified flags.
		// setFillPattern also resets the copy's fill color to the pattern's foreground, or black.
		NFDial _new = (NFDial) super.clone();

		if (fillPattern != null)
			_new.setFillPattern((NFFillPattern) fillPattern.clone());
		if (ticLabelStyle != null)
			_new.setTicLabelStyle((NFTextStyle) ticLabelStyle.clone());
		if (scale != null)
			_new.setScale((NFAxisRange) scale.clone());
		if (ticLabels != null)
			_new.setTicLabels((NFVector) ticLabels.clone());
		if (activeLabel != null)
			_new.setActiveLabel((NFActiveLabel) activeLabel.clone());
		if (borderLine != null)
			_new.setBorderLine((NFLine) borderLine.clone());
		if (format != null)
			_new.setFormat((NFFormat) format.clone());
		if (hands != null)
			_new.hands = (NFVector) hands.clone();
		if (sectors != null)
			_new.sectors = (NFVector) sectors.clone();

		return _new;
	}

	/**
	 * A null name falls back to the same random "Dial…" name the constructors use, so dialName
	 * itself is never null after construction.
	 */
	public void setDialName(String dialName)
	{
		if (dialName != null)
			this.dialName = dialName;
		else
			this.dialName = "Dial" + Math.random();
		this.dialModified = true;
	}

	public String getDialName()
	{
		return dialName;
	}

	public void setStartAngle(double angle)
	{
		startAngle = new Double(angle);
		dialModified = true;
	}

	/**
	 * An unset start angle reads as 0.0 and an unset stop angle as 359.0. A new dial therefore
	 * spans 0 to 359.
	 */
	public double getStartAngle()
	{
		if (startAngle == null)
			return 0.0;
		return startAngle.doubleValue();
	}

	public void setStopAngle(double angle)
	{
		stopAngle = new Double(angle);
		dialModified = true;
	}

	public double getStopAngle()
	{
		if (stopAngle == null)
			return 359.0;
		return stopAngle.doubleValue();
	}

	public void setRadiusPercent(double percent)
	{
		this.radiusPercent = new Double(percent);
		dialModified = true;
	}

	/**
	 * An unset radius percentage reads as 100.0.
	 */
	public double getRadiusPercent()
	{
		if (radiusPercent == null)
			return 100.0;
		return radiusPercent.doubleValue();
	}

	public void setTicPosition(int ticPosition)
	{
		this.ticPosition = ticPosition;
		dialModified = true;
	}

	public int getTicPosition()
	{
		return this.ticPosition;
	}

	/**
	 * Builds an NFAxisRange from the three numbers and sends it through setScale(NFAxisRange),
	 * which raises scaleModified.
	 */
	public void setScale(double min, double max, double step)
	{
		setScale(new NFAxisRange(min, max, step));
	}

	public void setScale(NFAxisRange scale)
	{
		this.scale = scale;
		scaleModified = true;
	}

	public NFAxisRange getScale()
	{
		return scale;
	}

	/**
	 * Null labels are ignored. The label vector is created on the first add, and each added label
	 * raises ticsModified.
	 */
	public void addTicLabel(String _ticLabel)
	{
		if (_ticLabel == null)
			return;
		if (ticLabels == null)
			ticLabels = new NFVector();
		ticLabels.addElement(_ticLabel);
		ticsModified = true;
	}

	public void setTicLabels(NFVector _ticLabels)
	{
		this.ticLabels = _ticLabels;
		ticsModified = true;
	}

	public NFVector getTicLabels()
	{
		return this.ticLabels;
	}

	/**
	 * Sets all three tic line values through their own setters. The int length widens to the
	 * double that setTicLength stores.
	 */
	public void setTicLine(Color _color, int _width, int _length)
	{
		setTicColor(_color);
		setTicWidth(_width);
		setTicLength(_length);
	}

	public void setTicColor(Color ticColor)
	{
		this.ticColor = ticColor;
		ticsModified = true;
	}

	public Color getTicColor()
	{
		return this.ticColor;
	}

	public void setTicWidth(int width)
	{
		ticWidth = new Integer(width);
		ticsModified = true;
	}

	/**
	 * An unset tic width reads as 1, and an unset tic length reads as 3.
	 */
	public int getTicWidth()
	{
		if (ticWidth == null)
			return 1;
		return ticWidth.intValue();
	}

	public void setTicLength(double length)
	{
		ticLength = new Double(length);
		ticsModified = true;
	}

	public double getTicLength()
	{
		if (ticLength == null)
			return 3;
		return ticLength.doubleValue();
	}

	public void setShowTicLabels(boolean show)
	{
		showTicLabels = new Boolean(show);
		ticsModified = true;
	}

	/**
	 * Tic labels are shown unless they have been switched off explicitly.
	 */
	public boolean getShowTicLabels()
	{
		if (showTicLabels == null)
			return true;
		return showTicLabels.booleanValue();
	}


	public void setTicLabelPosition(double position)
	{
		ticLabelPosition = new Double(position);
		ticsModified = true;
	}

	/**
	 * An unset label position depends on the tic position. With OUTSIDE tics it reads as 1.1, and
	 * with INSIDE or NONE tics it reads as 0.6.
	 */
	public double getTicLabelPosition()
	{
		if (ticLabelPosition == null)
			return (ticPosition == OUTSIDE) ? 1.1 : 0.6;
		return ticLabelPosition.doubleValue();
	}

	/**
	 * Builds a text style with the colour and font, applies the rotation as its angle, and then
	 * stores it through the style setter, so ticsModified is raised.
	 */
	public void setTicLabelStyle(Color fontColor, Font font, int rotation)
	{
		NFTextStyle labelStyle = new NFTextStyle(fontColor, font);
		labelStyle.setAngle(rotation);

		setTicLabelStyle(labelStyle);
	}

	public void setTicLabelStyle(NFTextStyle _tls)
	{
		ticLabelStyle = _tls;
		ticsModified = true;
	}

	public NFTextStyle getTicLabelStyle()
	{
		return this.ticLabelStyle;
	}

	/**
	 * Raises both the border and fill flags, because getCDLDialBorder and getCDLDialFill both
	 * write the border mode.
	 */
	public void setConnectBorderEnds(boolean flag)
	{
		this.connectBorderEnds = flag;
		this.borderModified = true;
		this.fillModified = true;
	}

	public boolean getConnectBorderEnds()
	{
		return this.connectBorderEnds;
	}

	public void setDrawBorderToCenter(boolean flag)
	{
		this.drawBorderToCenter = flag;
		this.borderModified = true;
		this.fillModified = true;
	}

	public boolean getDrawBorderToCenter()
	{
		return this.drawBorderToCenter;
	}

	public void setFormat(NFFormat format)
	{
		this.format = format;
		formatModified = true;
	}

	public NFFormat getFormat()
	{
		return this.format;
	}

	public void setBorderLine(NFLine borderLine)
	{
		this.borderLine = borderLine;
		this.borderModified = true;
	}

	public NFLine getBorderLine()
	{
		return this.borderLine;
	}

	public void setFillColor(Color fillColor)
	{
		this.fillColor = fillColor;
		this.fillModified = true;
	}

	public Color getFillColor()
	{
		return this.fillColor;
	}

	public void setActiveLabel(NFActiveLabel activeLabel)
	{
		this.activeLabel = activeLabel;
		this.activeLabelModified = true;
	}

	public NFActiveLabel getActiveLabel()
	{
		return this.activeLabel;
	}

	/**
	 * method to set the fillPattern for the dial; its foreground also becomes the fill color.
	 * 
	 * @param fillPattern     NFFillPattern object.
	 */
	public void setFillPattern(NFFillPattern fillPattern)
	{
		// fillPattern must be non-null, since its foreground is read first. A pattern without a
		// foreground gives a black fill colour. Because this goes through setFillColor,
		// fillModified is raised too.
		Color fillColor = fillPattern.getForeground();
		if (fillColor == null)
			fillColor = Color.black;

		setFillColor(fillColor);

		this.fillPattern = fillPattern;
		this.fillPatternModified = true;
	}

	/**
	 * This method returns the current NFFillPattern object associated with the dial.
	 *
	 * @return NFFillPattern object.
	 */
	public NFFillPattern getFillPattern()
	{
		return this.fillPattern;
	}

	/**
	 * Creates the hand vector on first use. Unlike setHands, this does not check the element type,
	 * and it raises no modified flag.
	 */
	public void addHand(NFDialHand dialHand)
	{
		if (hands == null)
			hands = new NFVector();
		hands.addElement(dialHand);
	}

	/**
	 * The whole vector is checked against NFDialHand with NFProUtil.verifyVectorContent before it
	 * replaces the current hands. No modified flag is raised.
	 */
	public void setHands(NFVector dialHands)
	{
		NFProUtil.verifyVectorContent(dialHands, NFDialHand.class);
		this.hands = dialHands;
	}

	public NFVector getHands()
	{
		return this.hands;
	}

	/**
	 * Creates the sector vector on first use. Like addHand, it raises no flag and does not check
	 * the type.
	 */
	public void addSector(NFDialSector dialSector)
	{
		if (sectors == null)
			sectors = new NFVector();
		sectors.addElement(dialSector);
	}

	public void setSectors(NFVector sectors)
	{
		NFProUtil.verifyVectorContent(sectors, NFDialSector.class);
		this.sectors = sectors;
	}

	public NFVector getSectors()
	{
		return this.sectors;
	}

	/**
	 * Writes name, start, stop, radius and tic-position word in that order. For example, a dial
	 * named Speed with no other settings gives ("Speed",0.0,359.0,100.0,NONE). The word is looked
	 * up by the Integer key in ticPositionMap.
	 */
	public String getCDLDial()
	{
		StringBuffer str = new StringBuffer();
		str.append("(");
		str.append("\"" + getDialName() + "\"");
		str.append(",");
		str.append(getStartAngle() + "");
		str.append(",");
		str.append(getStopAngle() + "");
		str.append(",");
		str.append(getRadiusPercent() + "");
		str.append(",");
		str.append((String) ticPositionMap.get(new Integer(getTicPosition())));
		str.append(")");
		return (str.toString());
	}

	/**
	 * Reads fields in the order getCDLDial writes them. Index 0 has its quotes trimmed and becomes
	 * the name. Indices 1 to 3 are parsed as doubles, and index 4 is looked up as a tic-position
	 * word. An unknown word is ignored.
	 */
	public void setCDLDial(String cdl)
	{
		if (cdl == null)
			return;
		try
		{
			String cdlVector [] = NFProUtil.getAttributeArray(cdl);
			if (cdlVector == null)
				return;

			if (cdlVector.length > 0 && notANull(cdlVector[0]))
				setDialName(NFProUtil.trimQuotes(cdlVector[0]));

			if (cdlVector.length > 1 && notANull(cdlVector[1]))
			{
				String tmp = cdlVector[1];
				if (tmp.length() > 0)
					setStartAngle(new Double(tmp));
			}
			if (cdlVector.length > 2 && notANull(cdlVector[2]))
			{
				String tmp = cdlVector[2];
				if (tmp.length() > 0)
					setStopAngle(new Double(tmp));
			}
			if (cdlVector.length > 3 && notANull(cdlVector[3]))
			{
				String tmp = cdlVector[3];
				if (tmp.length() > 0)
					setRadiusPercent(new Double(tmp));
			}

			if (cdlVector.length > 4 && notANull(cdlVector[4]))
			{
				Integer tmp = (Integer) NFDial.ticPositionMap.get(cdlVector[4]);
				if (tmp != null)
					setTicPosition(tmp.intValue());
			}
		}
		catch (Exception e)
		{
			NFDebug.exception("setCDLDial: " + cdl + " ", e);
		}
	}

	/**
	 * A null tic colour leaves its field empty. For example, a dial named Speed with defaults
	 * gives ("Speed",,1,3.0).
	 */
	public String getCDLDialTics()
	{
		StringBuffer str = new StringBuffer();
		str.append("(");
		str.append("\"" + dialName + "\"");
		str.append(",");
		if (getTicColor() != null)
			str.append(NFColor.toString(getTicColor()));
		str.append(",");
		str.append(getTicWidth() + "");
		str.append(",");
		str.append(getTicLength() + "");
		str.append(")");
		return (str.toString());
	}

	/**
	 * The name at index 0 is not read back, so a tic record never renames the dial. Index 1 is the
	 * colour, index 2 the integer width and index 3 the length.
	 */
	public void setCDLDialTics(String cdl)
	{
		if (cdl == null)
			return;

		try
		{
			String cdlVector [] = NFProUtil.getAttributeArray(cdl);
			if (cdlVector == null)
				return;

			if (cdlVector.length > 1 && notANull(cdlVector[1]))
			{
				setTicColor(NFColor.get(cdlVector[1]));
			}

			if (cdlVector.length > 2 && notANull(cdlVector[2]))
			{
				String tmp = cdlVector[2];
				if (tmp.length() > 0)
					setTicWidth(new Integer(tmp));
			}

			if (cdlVector.length > 3 && notANull(cdlVector[3]))
			{
				String tmp = cdlVector[3];
				if (tmp.length() > 0)
					setTicLength(new Double(tmp));
			}
		}
		catch (Exception e)
		{
			NFDebug.exception("setCDLDialTics: " + cdl + " ", e);
		}
	}

	public String getCDLDialTicStyle()
	{
		StringBuffer str = new StringBuffer();
		str.append("(");
		str.append("\"" + dialName + "\"");
		str.append(",");
		// Writes ON or OFF, then the label position, which may be the default taken from the tic
		// position. If a tic label style is set, the buffer is then handed to that style.
		str.append(getShowTicLabels() ? "ON" : "OFF");
		str.append(",");
		str.append(getTicLabelPosition() + "");
		str.append(",");
		NFTextStyle temp = getTicLabelStyle();
		if (temp != null)
		{
			temp.getCDL(str, false);
		}

		str.append(")");
		return (str.toString());
	}

	public void setCDLDialTicStyle(String cdl)
	{
		if (cdl == null)
			return;

		try
		{
			String cdlVector [] = NFProUtil.getAttributeArray(cdl);
			if (cdlVector == null)
				return;

			if (cdlVector.length > 1 && notANull(cdlVector[1]))
			{
				// Only the exact, case-sensitive word OFF hides labels. Any other non-null value
				// shows them.
				setShowTicLabels(!cdlVector[1].equals("OFF"));
			}
			if (cdlVector.length > 2 && notANull(cdlVector[2]))
			{
				String tmp = cdlVector[2];
				if (tmp.length() > 0)
					setTicLabelPosition(new Double(tmp));
			}
			// Whenever a field follows the position, a fresh NFTextStyle is parsed from index 3
			// onward. It replaces the current style even if those fields are empty.
			if (cdlVector.length > 3)
			{
				NFTextStyle ts = new NFTextStyle();
				ts.setCDL(cdlVector, 3);
				setTicLabelStyle(ts);
			}
		}
		catch (Exception e)
		{
			NFDebug.exception("setCDLDialTicStyle: " + cdl + " ", e);
		}
	}

	/**
	 * The name is quoted only when it is non-null. The pattern's CDL follows the comma when a
	 * pattern is set.
	 */
	public String getCDLDialFillPattern()
	{
		StringBuffer str = new StringBuffer();

		str.append("(");
		if (dialName != null)
			str.append("\"");
		str.append(dialName);
		if (dialName != null)
			str.append("\"");
		str.append(",");

		NFFillPattern temp = getFillPattern();

		if (temp != null)
			temp.getCDL(str, false);

		str.append(")");
		return (str.toString());
	}

	public void setCDLDialFillPattern(String cdl)
	{
		if (cdl == null)
			return;
		try
		{
			String cdlVector [] = NFProUtil.getAttributeArray(cdl);
			if (cdlVector == null)
				return;

			// The pattern is parsed from index 1 onward and stored through setFillPattern, so the
			// fill colour follows its foreground.
			if (cdlVector.length > 1)
			{
				NFFillPattern temp = new NFFillPattern();
				temp.setCDL(cdlVector, 1);
				setFillPattern(temp);
			}
		}
		catch (Exception e)
		{
			NFDebug.exception("setCDLDialFillPattern: " + cdl + " ", e);
		}
	}

	/**
	 * Each label is written quoted after a comma. A null element is written as null without
	 * quotes. For example, labels Lo and Hi on a dial named Speed give ("Speed","Lo","Hi").
	 */
	public String getCDLDialTicLabels()
	{
		StringBuffer str = new StringBuffer();
		str.append("(");
		str.append("\"" + dialName + "\"");
		NFVector temp = getTicLabels();
		if (temp == null)
		{
			str.append(")");
			return (str.toString());
		}
		for (int i = 0; i < temp.size(); ++i)
		{
			str.append(",");
			if (temp.elementAt(i) != null)
				str.append("\"");
			str.append(temp.elementAt(i));
			if (temp.elementAt(i) != null)
				str.append("\"");
		}
		str.append(")");
		return (str.toString());
	}

	/**
	 * Every entry after the name becomes a label, with its quotes trimmed. A record that holds
	 * only the name therefore replaces the labels with an empty vector. This method has no catch
	 * block, so exceptions from the utilities reach the caller.
	 */
	public void setCDLDialTicLabels(String cdl)
	{
		if (cdl == null)
			return;

		String cdlVector [] = NFProUtil.getAttributeArray(cdl);
		if (cdlVector == null)
			return;

		if (cdlVector.length < 1)
			return;

		NFVector vector = new NFVector();
		for (int i = 1; i < cdlVector.length; ++i)
		{
			vector.addElement(NFProUtil.trimQuotes(cdlVector[i]));
		}
		setTicLabels(vector);
	}

	public String getCDLDialScale()
	{
		StringBuffer str = new StringBuffer();
		str.append("(");
		str.append("\"" + dialName + "\"");
		if (getScale() == null)
		{
			str.append(")");
			return (str.toString());
		}
		str.append(",");
		getScale().getCDL(str, false);
		str.append(")");
		return (str.toString());
	}

	/**
	 * A new NFAxisRange is parsed from index 1 and always replaces the scale, even when the record
	 * holds only the name.
	 */
	public void setCDLDialScale(String cdl)
	{
		if (cdl == null)
			return;
		String cdlVector [] = NFProUtil.getAttributeArray(cdl);
		if (cdlVector == null)
			return;

		if (cdlVector.length < 1)
			return;

		NFAxisRange yrng = new NFAxisRange();
		yrng.setCDL(cdlVector, 1);
		setScale(yrng);
	}

	/**
	 * The format's CDL follows the comma when a format is set. Otherwise the record ends with an
	 * empty field.
	 */
	public String getCDLDialFormat()
	{
		StringBuffer str = new StringBuffer();
		str.append("(");
		str.append("\"" + dialName + "\"");
		str.append(",");
		if (format != null)
			format.getCDL(str, false);
		str.append(")");
		return (str.toString());
	}

	public String getCDLDialBorder()
	{
		StringBuffer str = new StringBuffer();
		str.append("(");
		str.append("\"" + dialName + "\"");
		str.append(",");
		// Without a border line, the fixed text SOLID, 1, black is written in its place.
		if (borderLine == null)
		{
			str.append("SOLID, 1, black");
		}
		else
		{
			borderLine.getCDL(str, false);
		}
		str.append(",");
		// CENTER is checked before ENDTOEND. If both flags are true, the record says CENTER.
		if (getDrawBorderToCenter())
			str.append("CENTER");
		else if (getConnectBorderEnds())
			str.append("ENDTOEND");
		else
			str.append("NONE");
		str.append(")");
		return (str.toString());
	}

	public void setCDLDialFormat(String cdl)
	{
		if (cdl == null)
			return;
		String cdlVector [] = NFProUtil.getAttributeArray(cdl);
		if (cdlVector == null)
			return;

		// A record with just the name leaves the current format unchanged. For example, a
		// four-entry record gives the format a three-entry array holding entries 1 to 3.
		if (cdlVector.length <= 1)
			return;
		// skip the dial name; the rest is the format's own CDL
		String temp [] = new String[cdlVector.length - 1];
		System.arraycopy(cdlVector, 1, temp, 0, cdlVector.length - 1);
		NFFormat _format = new NFFormat();
		_format.setCDL(temp);
		setFormat(_format);
	}

	public void setCDLDialBorder(String cdl)
	{
		if (cdl == null)
			return;
		String cdlVector [] = NFProUtil.getAttributeArray(cdl);

		if (cdlVector == null)
			return;

		if (cdlVector.length < 1)
			return;

		// The new line replaces the border before its fields are parsed. If Integer.parseInt
		// throws on the thickness, that exception reaches the caller, and the border stays a line
		// with only its style set.
		NFLine line = new NFLine();
		setBorderLine(line);
		if (cdlVector.length > 1 && notANull(cdlVector[1]))
		{
			line.setStyle((Integer) NFLine.lineTypeMap.get(cdlVector[1]));
		}
		if (cdlVector.length > 2 && notANull(cdlVector[2]))
		{
			line.setThickness(Integer.parseInt(cdlVector[2]));
		}
		if (cdlVector.length > 3 && notANull(cdlVector[3]))
		{
			line.setColor(NFColor.get(cdlVector[3]));
		}
		if (cdlVector.length > 4 && notANull(cdlVector[4]))
		{
			// The mode word is matched without regard to case. CENTER and ENDTOEND each set only
			// their own flag and leave the other as it was. Any other word clears both flags.
			if (cdlVector[4].equalsIgnoreCase("CENTER"))
				setDrawBorderToCenter(true);
			else if (cdlVector[4].equalsIgnoreCase("ENDTOEND"))
				setConnectBorderEnds(true);
			else
			{
				setDrawBorderToCenter(false);
				setConnectBorderEnds(false);
			}
		}
	}

	/**
	 * Writes the fill colour, which may be empty, then the same border mode word that
	 * getCDLDialBorder writes.
	 */
	public String getCDLDialFill()
	{
		StringBuffer str = new StringBuffer();
		str.append("(");
		str.append("\"" + dialName + "\"");
		str.append(",");
		if (fillColor != null)
			str.append(NFColor.toString(fillColor));
		str.append(",");
		if (getDrawBorderToCenter())
			str.append("CENTER");
		else if (getConnectBorderEnds())
			str.append("ENDTOEND");
		else
			str.append("NONE");
		str.append(")");
		return (str.toString());
	}

	/**
	 * Fill records use the same mode rules as border records. The colour is at index 1 and the
	 * mode at index 2.
	 */
	public void setCDLDialFill(String cdl)
	{
		if (cdl == null)
			return;
		String cdlVector [] = NFProUtil.getAttributeArray(cdl);

		if (cdlVector == null)
			return;
		if (cdlVector.length < 1)
			return;
		if (cdlVector.length > 1 && notANull(cdlVector[1]))
			setFillColor(NFColor.get(cdlVector[1]));

		if (cdlVector.length > 2 && notANull(cdlVector[2]))
		{
			if (cdlVector[2].equalsIgnoreCase("CENTER"))
				setDrawBorderToCenter(true);
			else if (cdlVector[2].equalsIgnoreCase("ENDTOEND"))
				setConnectBorderEnds(true);
			else
			{
				setDrawBorderToCenter(false);
				setConnectBorderEnds(false);
			}
		}
	}

	public String getCDLDialActiveLabel()
	{
		StringBuffer str = new StringBuffer();
		str.append("(");
		str.append("\"" + dialName + "\"");

		if (getActiveLabel() == null)
		{
			str.append(")");
			return (str.toString());
		}

		str.append(",");
		getActiveLabel().getCDL(str, false);
		str.append(")");
		return (str.toString());
	}

	/**
	 * A new active label is parsed from index 1 and always replaces the current one, even when the
	 * record holds only the name.
	 */
	public void setCDLDialActiveLabel(String cdl)
	{
		if (cdl == null)
			return;
		String cdlVector [] = NFProUtil.getAttributeArray(cdl);
		if (cdlVector == null)
			return;
		if (cdlVector.length < 1)
			return;
		NFActiveLabel al = new NFActiveLabel();
		al.setCDL(cdlVector, 1);
		setActiveLabel(al);
	}

	public boolean getDialModified()
	{
		return dialModified;
	}

	public boolean getTicsModified()
	{
		return ticsModified;
	}

	public boolean getFillModified()
	{
		return fillModified;
	}

	public boolean getActiveLabelModified()
	{
		return activeLabelModified;
	}

	public boolean getScaleModified()
	{
		return scaleModified;
	}

	public boolean getFormatModified()
	{
		return formatModified;
	}

	public boolean getBorderModified()
	{
		return borderModified;
	}

	public boolean getFillPatternModified()
	{
		return fillPatternModified;
	}


	/**
	 * Holds both directions in one table: the words NONE, INSIDE and OUTSIDE map to Integer 0, 1
	 * and 2, and those Integers map back to the words. String and Integer keys cannot clash, so
	 * one table serves both getCDLDial and setCDLDial.
	 */
	public static Hashtable ticPositionMap = null;

	static
	{
		ticPositionMap = new Hashtable();
		ticPositionMap.put("NONE", new Integer(NONE));
		ticPositionMap.put("INSIDE", new Integer(INSIDE));
		ticPositionMap.put("OUTSIDE", new Integer(OUTSIDE));

		ticPositionMap.put(new Integer(NONE), "NONE");
		ticPositionMap.put(new Integer(INSIDE), "INSIDE");
		ticPositionMap.put(new Integer(OUTSIDE), "OUTSIDE");
	}


}
