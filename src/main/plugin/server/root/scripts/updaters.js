/*
 * Updates the charts and tables of a page in place when a form of the page changes (the page's
 * "use ajax" forms), instead of reloading the whole page.
 */

/* Shows the chart again with the form's values: img is the chart's image element. */
function updateChart(img, form) {
	img = $(img);
	var src = img.src.split("?")[0];
	var query = img.src.indexOf("?") < 0 ? "" : img.src.substring(img.src.indexOf("?") + 1);
	var kept = [];
	var fields = Form.serialize(form);
	var names = {};
	fields.split("&").forEach(function(p) { names[p.split("=")[0]] = true; });
	query.split("&").forEach(function(p) { if (p && !names[p.split("=")[0]]) kept.push(p); });
	if (fields) kept.push(fields);
	img.src = src + "?" + kept.join("&");
	return false;
}

/* Fetches the table (or any part) at url with the form's values into the element container. */
function updateTable(container, url, form) {
	new Ajax.Updater(container, url, { parameters: form ? Form.serialize(form) : "" });
	return false;
}

/* Updates every chart image and table part of the page that a form drives. */
function updatePage(form, charts, tables) {
	for (var i = 0; charts && i < charts.length; i++) updateChart(charts[i], form);
	for (var j = 0; tables && j < tables.length; j += 2) updateTable(tables[j], tables[j + 1], form);
	return false;
}
