// Helpers shared by the scripts of an animated SVG chart.
var SVG_NS = "http://www.w3.org/2000/svg";

// Reads the vm: attribute of an element, whatever namespace it was written in.
function getVMAttribute(el, name) {
    var attrs = el.attributes;
    for (var i = 0; attrs && i < attrs.length; i++) {
        var a = attrs[i];
        if (a.localName == name && (a.prefix == "vm" || a.name == "vm:" + name)) {
            return a.value;
        }
    }
    return null;
}

// Sets the vm: attribute of an element, reusing its existing attribute when there is one.
function setVMAttribute(el, name, value) {
    var attrs = el.attributes;
    for (var i = 0; attrs && i < attrs.length; i++) {
        if (attrs[i].localName == name && attrs[i].prefix == "vm") {
            attrs[i].value = value;
            return;
        }
    }
    el.setAttribute("vm:" + name, value);
}

// Shows and hides elements by id (used by the popup and active label markup).
Element.show = function(id) {
    var el = document.getElementById(id);
    if (el) el.setAttribute("display", "inline");
};
Element.hide = function(id) {
    var el = document.getElementById(id);
    if (el) el.setAttribute("display", "none");
};

// Mouse position of an event in the coordinates of the root svg element.
function getSVGPoint(evt) {
    var svg = document.documentElement;
    if (svg.createSVGPoint && svg.getScreenCTM && svg.getScreenCTM()) {
        var p = svg.createSVGPoint();
        p.x = evt.clientX;
        p.y = evt.clientY;
        return p.matrixTransform(svg.getScreenCTM().inverse());
    }
    return { x: evt.clientX, y: evt.clientY };
}
