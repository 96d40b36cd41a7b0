// Dwell highlights of an SVG chart: the highlight shape shows while the mouse is over it.
var Highlighter = {
    highlight: function(id) {
        var el = document.getElementById(id);
        if (el) el.setAttribute("opacity", "1");
    },
    unhighlight: function(id) {
        var el = document.getElementById(id);
        if (el) el.setAttribute("opacity", "0");
    }
};
