/*
 * Serves two kinds of resources over GET and POST: images held as ServerGeneratedImage objects in
 * the HTTP session, chosen by the "image" request parameter, and files named by the "file"
 * parameter, read from the class path or an optional directory set at init. init reads three init
 * parameters: whether images stay in the session after being sent, which file endings get no-cache
 * headers, and the alternate directory. File bytes are kept in the session under the file name
 * once read, so later requests in that session reuse them. Each write method reports failure by
 * returning false after logging, rather than throwing.
 */
package branorel.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import branorel.common.sgi.ServerGeneratedImage;

public abstract class ResourceServlet extends HttpServlet
{
   public static final String IMAGE_PARAMETER = "image";
   public static final String FILE_PARAMETER = "file";
   public static final String DEFAULT_URL_MAPPING = "getresource";

    /**
     * Init parameter names, read once in init.
     */
    private static final String NO_CACHE_EXTENSIONS_PARAMETER = "NoCacheExtensions";
    private static final String RETAIN_IMAGE_IN_SESSION_PARAMETER = "RetainImageInSession";
    private static final String ALTERNATE_FILE_LOCATION_PARAMETER = "AlternateFileLocation";

    private static final String TRUE_VALUE = "true";

    /**
     * When false, which is also the result when the init parameter is absent, writeImage removes
     * each image from the session after sending it.
     */
    private boolean retainImageInSession;
    private String[] noCacheExtensions = null;
    private File alternateFileLocation;

   //======================================
   // Servlet interface
   //--------------------------------------
   public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
      // Only the presence of the image parameter is checked, so even an empty value routes to
      // writeImage.
      if (request.getParameter(IMAGE_PARAMETER) != null) {
          writeImage(request, response);
      } else {
          writeFile(request, response);
      }
   }

   public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
      doGet(request, response);
   }

   public void init() throws ServletException
   {
       // Only the exact string "true" enables retention; "TRUE" or a missing value leaves it
       // false, and calling equals on the constant tolerates null.
       retainImageInSession = TRUE_VALUE.equals(getInitParameter(RETAIN_IMAGE_IN_SESSION_PARAMETER));
       String extensions = getInitParameter(NO_CACHE_EXTENSIONS_PARAMETER);
       // Split on commas without trimming, so "js, dat" yields "js" and " dat", and the second
       // only matches names ending in a space followed by dat.
       noCacheExtensions = extensions == null ? null : extensions.split(",");
       String alternateFileLocationPath = getInitParameter(ALTERNATE_FILE_LOCATION_PARAMETER);
       if (alternateFileLocationPath != null) {
           // Stored as given; it is canonicalized only when compared in isWithin.
           alternateFileLocation = new File(alternateFileLocationPath);
       }
    }

   //======================================
   // Resource writing
   //--------------------------------------
   public boolean writeImage(HttpServletRequest request, HttpServletResponse response)
   {
       // Passes the init setting inverted: remove is true unless retention was configured.
       return writeImage(request, response, !retainImageInSession);
   }

   public static boolean writeImage(HttpServletRequest request, HttpServletResponse response,
                                    boolean remove)
   {
      // Caching headers are handled before anything else, so they are applied even when the write
      // then fails.
      setAllowCaching(response);

      try {
         // get the image
          HttpSession session = request.getSession(false);
          // The parameter value is the session attribute key itself, e.g. image=abc123 reads the
          // attribute "abc123".
          String attributeKey = getImageName(request);
         ServerGeneratedImage sgi = (ServerGeneratedImage)session.getAttribute(attributeKey);

         // write the image file name
         response.setHeader("Content-disposition", "inline; filename=" + getImageFileName(sgi));

         // remove the image
         if (remove) {
             // Removal happens before the bytes are written, so if writing fails the image is
             // already gone from the session.
             session.removeAttribute(attributeKey);
         }

         // write the data
         response.setContentType(sgi.getMimeType());

         // writeem
         response.getOutputStream().write(sgi.getImage());

         // done.
         return true;

      } catch (Exception e) {
         // something went awry, report the error.
         System.err.println("Unable to write image from session. (Error: " + e.getMessage() + ")");
         // A missing session or attribute surfaces as an exception caught here, so the caller only
         // sees false.
         return false;
      }
   }

    /**
     * Only replaces headers already present on the response and adds none; an existing Expires
     * becomes now plus 3600000 ms, one hour.
     */
    protected static void setAllowCaching(HttpServletResponse response)
    {
        if (response.containsHeader("Pragma")) {
            response.setHeader("Pragma", "cache");
        }
        if (response.containsHeader("Cache-Control")) {
            response.setHeader("Cache-Control", "public");
        }
        if (response.containsHeader("Expires")) {
            response.setDateHeader("Expires", System.currentTimeMillis() + 3600000); // cache for a hour
        }
    }

   private static String getImageName(HttpServletRequest request)
   {
      return request.getParameter(IMAGE_PARAMETER);
   }

   private static String getImageFileName(ServerGeneratedImage image)
   {
      // The name is always "chart." plus an extension, e.g. "image/png" gives "chart.png".
      return "chart." + getExtension(image.getMimeType().toLowerCase());
   }
   
   /**
    * Substring tests run in a fixed order and the first match wins: "image/jpeg" gives "jpg",
    * "image/x-icon" gives "ico", and a type matching none gives "unknown".
    */
   protected static String getExtension(String type) {
       String extension = null;
       if(type.indexOf("bmp") != -1) {
            extension = "bmp";
       } else if(type.indexOf("jpeg") != -1 || type.indexOf("jpe") != -1
                  || type.indexOf("jpg") != -1) {
            extension = "jpg";
       } else if(type.indexOf("png") != -1) {
            extension = "png";
       } else if(type.indexOf("tiff") != -1) {
            extension = "tiff";
       } else if(type.indexOf("svg") != -1) {
            extension = "svg";
       } else if(type.indexOf("wbmp") != -1) {
            extension = "wbmp";
       } else if(type.indexOf("pict") != -1) {
            extension = "pict";
       } else if(type.indexOf("psd") != -1) {
            extension = "psd";
       } else if(type.indexOf("tga") != -1) {
            extension = "tga";
       } else if(type.indexOf("xbm") != -1) {
            extension = "xbm";
       } else if(type.indexOf("xpm") != -1) {
            extension = "xpm";
       } else if(type.indexOf("ico") != -1) {
            extension = "ico";
       } else if(type.indexOf("pcx") != -1) {
            extension = "pcx";
       } else if(type.indexOf("x-cmu-raster") != -1) {
            extension = "ras";
       } else {
            extension = "unknown";
       }
       
       return extension;
   }

    /**
     * Matches by suffix, case-sensitively, so ".JS" returns null; null marks any other ending,
     * which readFile treats as not served.
     */
    protected static final String getMimeType(String path) {
        if (path.endsWith(".jar")) {
            return "application/java-archive"; 
        } else if (path.endsWith(".js")) {
            return "text/javascript";
        } else if (path.endsWith(".htc")) {
            return "text/x-component";
        } else if (path.endsWith(".html")) {
            return "text/html";
        } else if (path.endsWith(".swf")) {
            return "application/x-shockwave-flash";
        } else if (path.endsWith(".dat")) {
            return "text/plain";
        } else {
            return null;
        }
    }
    
    /** Write a resource to the response.
     * The path is relative to the servlet context root.
     */
    protected boolean writeAppletArchive(HttpServletRequest request, HttpServletResponse response, String path) {
       // Any exception is swallowed and the result stays false; close is reached only when nothing
       // before it throws.
       boolean b = false;
       try {
            InputStream is = getServletContext().getResourceAsStream(path);
            b = writeAppletArchive(request, response, is);
            is.close();
        } catch(Exception e) {}
        return b;
    }

    /** Write an InputStream to the response.
     */
    protected boolean writeAppletArchive(HttpServletRequest request, HttpServletResponse response, InputStream is) {
        // The content type comes from the servlet path of the request, not from the resource path
        // passed by the caller.
        setAllowCaching(response);

        // write the file
        try {
            // write the data
            response.setContentType(getMimeType(request.getServletPath()));

            // writeem
            OutputStream os = response.getOutputStream();
            byte[] b = Util.read(is);
            os.write(b);
            // done.
            return true;
       } catch (Exception e) {
          // something went awry
          return false;
       }
    }
    
    public boolean writeFile(HttpServletRequest request, HttpServletResponse response) {
        // get the filename
        String fileName = getFileName(request);

        // check the clear cache rules
        if (checkClearCache(fileName)) {
            clearCache(response);
        } else {
            setAllowCaching(response);
        }

        try {
            // get cached file if there
            HttpSession session = request.getSession(false);
            // The session works as a per-user cache keyed by the normalized name, such as
            // "/app.js"; with no session every request re-reads the file.
            byte[] data = (session != null ? (byte[])session.getAttribute(fileName): null);
            if (data == null) {
                data = readFile(fileName);
                // getSession(false) never creates a session, so data is cached only when one
                // already exists.
                if (data != null && session != null) {
                    session.setAttribute(fileName, data);
                }
            }

            // write the file name
            response.setHeader("Content-disposition", "inline; filename=" + fileName.substring(1));

            // write the data
            response.setContentType(getMimeType(fileName));

            // writeem
            response.getOutputStream().write(data);

            // done.
            return true;

        } catch (Exception e) {
            // something went awry
            e.printStackTrace();
            System.err.println("Unable to read file " + fileName + ". (Error: " + e.getMessage() + ")");
            // Failures, including a refused name from readFile, end here as false.
            return false;
        }
    }

    /**
     * Prefixes a slash when missing, so "app.js" becomes "/app.js" and "/app.js" stays as is.
     */
    private static String getFileName(HttpServletRequest request)
    {
        String name = request.getParameter(FILE_PARAMETER);
        if (!name.startsWith("/")) {
            name = "/" + name;
        }
        
        return name;
    }

    private byte[] readFile(String name) throws IOException
    {
        // read the file
        InputStream in = null;
        byte[] data = null;

        // serve only the page files (scripts and the like) at the class path root, no class or
        // other resource
        if (name.lastIndexOf('/') != 0 || name.indexOf('\\') != -1 || getMimeType(name) == null) {
            throw new IOException(name + " is not served");
        }

        // read the file from the alternate location first
        if (alternateFileLocation != null) {
            // Resolves the name against the alternate directory after dropping its leading slash.
            File f = new File(alternateFileLocation, name.substring(1));
            // isWithin compares canonical paths, so a name that resolves outside the directory is
            // not read from it.
            if (isWithin(alternateFileLocation, f) && f.exists() && f.canRead()) {
                // only use the alternate file if the same resource exists on the class path
                if (ResourceServlet.class.getResource(name) != null) {
                    in = new FileInputStream(f);
                }
            }
        }

        // read from the class path if not in the alternate location
        if (in == null) {
            in = ResourceServlet.class.getResourceAsStream(name);
        }

        // read in the data and close the stream
        data = Util.read(in);
        // The stream is closed only after a successful read.
        in.close();

        // return the data
        return data;
    }

    /**
     * Appending a separator keeps base "/data/res" from accepting "/data/resources/x"; canonical
     * paths resolve "." and ".." segments before comparison.
     */
    private static boolean isWithin(File base, File f) throws IOException
    {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return f.getCanonicalPath().startsWith(basePath);
    }

    public String[] getNoCacheExtensions() {
		return noCacheExtensions;
	}

	public void setNoCacheExtensions(String[] noCacheExtensions) {
		this.noCacheExtensions = noCacheExtensions;
	}

	/**
	 * Reads through the getter so a value given to the setter applies here; matching is a
	 * case-sensitive suffix test that stops at the first hit.
	 */
	public boolean checkClearCache(String fileName) {
		boolean clearCache = false;
		String[] noCacheExtensions = getNoCacheExtensions();
		if(noCacheExtensions != null) {
			for(String noCacheExtension : noCacheExtensions) {
				if(fileName.endsWith(noCacheExtension)) {
					clearCache = true;
					break;
				}
			}
		}
		
		return clearCache;
	}

    protected void clearCache(HttpServletResponse response) {
        // addHeader appends rather than replaces, so Cache-Control ends up with three values and
        // any earlier caching headers remain alongside.
        response.addHeader("Pragma", "no-cache"); // for HTTP 1.0
        response.addHeader("Cache-Control", "no-cache"); // for HTTP 1.1
        response.addHeader("Cache-Control", "no-store");
        response.addHeader("Cache-Control", "must-revalidate"); // for HTTP 1.1 to ensure that caches really check it
        long now = System.currentTimeMillis();
        // Set 3600000 ms, one hour, before the current time.
        response.addDateHeader("Expires", now - 3600000L); // 1 hour in the past to ensure that it doesn't save it on the client                
    }
}
