// Data visibility of an SVG chart: a click on a legend item hides or shows the data drawn for it
// (the groups whose vm:legendItemId is the item's id) and dims the item while its data is hidden.
function isLegendItemVisible(legendItemId) {
    var item = document.getElementById(legendItemId);
    return !item || getVMAttribute(item, "dataHidden") != "true";
}

function onToggleDataVisibility(legendItemId, legendHighlightId, baseName) {
    var item = document.getElementById(legendItemId);
    if (!item) return;
    var hide = isLegendItemVisible(legendItemId);
    setVMAttribute(item, "dataHidden", String(hide));
    item.setAttribute("opacity", hide ? "0.4" : "1");
    var groups = document.getElementsByTagNameNS(SVG_NS, "g");
    for (var i = 0; i < groups.length; i++) {
        if (getVMAttribute(groups[i], "legendItemId") == legendItemId) {
            groups[i].setAttribute("display", hide ? "none" : "inline");
        }
    }
    if (hide && legendHighlightId && legendHighlightId != "null") {
        Element.hide(legendHighlightId);
    }
}
