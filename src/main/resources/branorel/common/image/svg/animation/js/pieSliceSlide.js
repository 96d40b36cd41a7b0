// Sliding pie slices of an SVG chart: a click moves a slice out along its middle angle (degrees,
// counter-clockwise from 3 o'clock), a second click moves it back.
var SliceSlider = {
    distance: 10,
    animate: function(evt, id, angle) {
        var slice = document.getElementById(id);
        if (!slice) return;
        var out = getVMAttribute(slice, "slide") != "out";
        var a = parseFloat(angle);
        if (isNaN(a)) a = 0;
        var dx = out ? Math.cos(a * Math.PI / 180) * SliceSlider.distance : 0;
        var dy = out ? -Math.sin(a * Math.PI / 180) * SliceSlider.distance : 0;
        slice.setAttribute("transform", "translate(" + dx + "," + dy + ")");
        setVMAttribute(slice, "slide", out ? "out" : "in");
    }
};
