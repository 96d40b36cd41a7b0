/*
 * Maps a class to the OSGi bundle installed from the jar or folder it was loaded from, by
 * comparing the class's code source location with bundle locations. DesignerScreensTest sets the
 * shared static context when it starts its framework and clears it when it stops; it installs each
 * bundle under exactly that location string, so the lookup matches.
 */
package branorel.designer.eclipse;

import java.security.CodeSource;
import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Tells the OSGi framework of DesignerScreensTest's workspace which bundle a class of the test's class path
 * belongs to: the one installed from the jar it was loaded from (named in META-INF/services of the test
 * resources). Answers nothing while no such framework runs.
 */
public class ClassPathBundles implements FrameworkUtilHelper
{
    static BundleContext context;

    public Optional<Bundle> getBundle(Class<?> c)
    {
        CodeSource source = c.getProtectionDomain().getCodeSource();
        // The result is empty for classes with no code source, such as those of the boot loader,
        // and for a location where no bundle is installed.
        return Optional.ofNullable(context == null || source == null ? null : context.getBundle(source.getLocation().toString()));
    }
}
