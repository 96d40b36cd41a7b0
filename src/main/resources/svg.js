/*
 * SVG embedding helper for the chart pages (our own code, not a published library). Each
 * <object type="image/svg+xml"> chart is left to the browser when it renders SVG; otherwise the
 * object is replaced by a link to the SVG file. With window.SVG_FORCE_FALLBACK true the fallback
 * is always used.
 */
(function() {
    function supportsSVG() {
        return !!(document.createElementNS &&
                  document.createElementNS("http://www.w3.org/2000/svg", "svg").createSVGRect);
    }
    function fallback() {
        var objects = document.getElementsByTagName("object");
        for (var i = objects.length - 1; i >= 0; i--) {
            var o = objects[i];
            if (o.getAttribute("type") != "image/svg+xml") continue;
            var a = document.createElement("a");
            a.href = o.getAttribute("data");
            a.appendChild(document.createTextNode(o.getAttribute("title") || "Chart (SVG)"));
            o.parentNode.replaceChild(a, o);
        }
    }
    function run() {
        if (window.SVG_FORCE_FALLBACK || !supportsSVG()) fallback();
    }
    if (document.readyState == "complete" || document.readyState == "interactive") {
        run();
    } else if (window.addEventListener) {
        window.addEventListener("DOMContentLoaded", run, false);
    } else {
        window.attachEvent("onload", run);
    }
})();
