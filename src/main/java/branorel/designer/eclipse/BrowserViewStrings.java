package branorel.designer.eclipse;

/**
 * The strings that the designer keeps hidden from a reader. This build holds no decoder: each
 * string is handed back unchanged.
 */
class BrowserViewStrings
{
	static String decodeString(String s)
	{
		return s;
	}
}
