// Active labels of an SVG chart: the label follows the mouse over its target, and a click on the
// target follows the label's link.
var ALController = {
    // Moves the active label with the given id next to the mouse, kept inside the chart.
    moveActiveLabel: function(evt, id) {
        var label = document.getElementById(id);
        if (!label) return;
        var p = getSVGPoint(evt);
        var svg = document.documentElement;
        var box = label.getBBox ? label.getBBox() : { x: 0, y: 0, width: 0, height: 0 };
        var x = p.x + 12, y = p.y + 12;
        var vb = svg.viewBox && svg.viewBox.baseVal;
        if (vb && vb.width > 0) {
            if (x + box.width > vb.width) x = p.x - box.width - 4;
            if (y + box.height > vb.height) y = p.y - box.height - 4;
        }
        label.setAttribute("transform", "translate(" + (x - box.x) + "," + (y - box.y) + ")");
    },

    // Follows the url (with the suffix appended) in the target window; does nothing without a url.
    onClick: function(evt, suffix, url, target) {
        if (url == null || url == "" || url.indexOf("javascript://") == 0) return;
        var href = url + (suffix ? suffix : "");
        if (target) {
            window.open(href, target);
        } else {
            window.location.href = href;
        }
    }
};
