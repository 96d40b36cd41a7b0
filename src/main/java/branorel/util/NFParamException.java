/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package branorel.util;

/**
 * Thrown when a chart parameter is given a value it cannot take.
 */
public class NFParamException extends Exception
{
    public NFParamException(String message)
    {
        super(message);
    }
}
