/*
 * Small vector drawing helper for the chart pages (our own code, not a published library): draws
 * highlight and rubberband shapes over a chart image in an absolutely placed SVG overlay.
 * Raphael(container, width, height) gives a paper with path(d), rect(x, y, w, h) and clear();
 * each shape has attr({name: value, ...}) and remove().
 */
(function() {
    var NS = "http://www.w3.org/2000/svg";
    var NAMES = { "stroke-dasharray": "stroke-dasharray", "stroke-width": "stroke-width",
                  "fill-opacity": "fill-opacity", "stroke-opacity": "stroke-opacity" };
    var DASHES = { ".": "1,3", "-": "6,3", "-.": "6,3,1,3" };

    function Shape(node) {
        this.node = node;
    }
    Shape.prototype.attr = function(attrs) {
        for (var name in attrs) {
            var value = attrs[name];
            if (value === null || value === undefined || value === "") continue;
            if (name == "stroke-dasharray" && DASHES[value]) value = DASHES[value];
            this.node.setAttribute(NAMES[name] || name, String(value));
        }
        return this;
    };
    Shape.prototype.remove = function() {
        if (this.node.parentNode) this.node.parentNode.removeChild(this.node);
    };

    function Paper(container, width, height) {
        if (typeof container == "string") container = document.getElementById(container);
        var svg = document.createElementNS(NS, "svg");
        svg.setAttribute("width", String(width));
        svg.setAttribute("height", String(height));
        svg.style.position = "absolute";
        svg.style.left = "0px";
        svg.style.top = "0px";
        svg.style.pointerEvents = "none";
        container.appendChild(svg);
        this.canvas = svg;
    }
    Paper.prototype.add = function(name, attrs) {
        var node = document.createElementNS(NS, name);
        for (var a in attrs) node.setAttribute(a, String(attrs[a]));
        this.canvas.appendChild(node);
        return new Shape(node);
    };
    Paper.prototype.path = function(d) {
        return this.add("path", { d: d || "M0 0" });
    };
    Paper.prototype.rect = function(x, y, w, h) {
        return this.add("rect", { x: x, y: y, width: w, height: h });
    };
    Paper.prototype.clear = function() {
        while (this.canvas.firstChild) this.canvas.removeChild(this.canvas.firstChild);
    };

    window.Raphael = function(container, width, height) {
        return new Paper(container, width, height);
    };
})();
