package branorel.css.engine;

import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.ErrorHandler;

/**
 * An error handler that throws a CSSParser exception when the relevant CSSParser error methods are called,
 * unless the matching on... method returns false.
 *
 * @see org.w3c.css.sac.CSSParseException
 */
public class ErrorHandlerAdapter implements ErrorHandler
{
    // throws the CSSParseException if onWarning() returns true
    @Override
    public void warning(CSSParseException e)
    {
        // Throwing here aborts parsing at the first warning unless onWarning is overridden to
        // return false.
        if(onWarning(e.getLineNumber(), e.getColumnNumber(), e.getMessage()))throw e;
    }

    // throws the CSSParseException if onError() returns true
    @Override
    public void error(CSSParseException e)
    {
        if(onError(e.getLineNumber(), e.getColumnNumber(), e.getMessage()))throw e;
    }

    /**
     * Same pattern: throws when onFatalError returns true.
     */
    @Override
    public void fatalError(CSSParseException e)
    {
        if(onFatalError(e.getLineNumber(), e.getColumnNumber(), e.getMessage()))throw e;
    }

    /**
     * Returns true to throw the warning; override to return false and continue parsing.
     */
    public boolean onWarning(int lineNumber, int columnNumber, String text)
    {
        // All three defaults return true, so any parse problem is thrown.
        return(true);
    }

    /**
     * Returns true to throw the error; override to return false and continue parsing.
     */
    public boolean onError(int lineNumber, int columnNumber, String text)
    {
        return(true);
    }

    /**
     * Returns true to throw the fatal error; override to return false and continue parsing.
     */
    public boolean onFatalError(int lineNumber, int columnNumber, String text)
    {
        return(true);
    }
}
