/*
 * Small helpers for the AJAX pages of a project: element lookup, form serialisation and an
 * updater that fetches a URL and puts the answer into an element.
 */
function $(id) {
	return (typeof id == "string") ? document.getElementById(id) : id;
}

var Form = {
	/* The form's fields as a query string (name=value&...). */
	serialize: function(form) {
		form = $(form);
		var parts = [];
		for (var i = 0; i < form.elements.length; i++) {
			var e = form.elements[i];
			if (!e.name || e.disabled) continue;
			if ((e.type == "checkbox" || e.type == "radio") && !e.checked) continue;
			if (e.type == "select-multiple") {
				for (var j = 0; j < e.options.length; j++) {
					if (e.options[j].selected) parts.push(encodeURIComponent(e.name) + "=" + encodeURIComponent(e.options[j].value));
				}
				continue;
			}
			parts.push(encodeURIComponent(e.name) + "=" + encodeURIComponent(e.value));
		}
		return parts.join("&");
	}
};

var Ajax = {
	/* Sends a GET (or POST with options.method) and calls options.onComplete(request). */
	Request: function(url, options) {
		options = options || {};
		var req = new XMLHttpRequest();
		var method = (options.method || "get").toUpperCase();
		var params = options.parameters || "";
		if (method == "GET" && params) url += (url.indexOf("?") < 0 ? "?" : "&") + params;
		req.open(method, url, true);
		if (method == "POST") req.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		req.onreadystatechange = function() {
			if (req.readyState == 4 && options.onComplete) options.onComplete(req);
		};
		req.send(method == "POST" ? params : null);
		this.transport = req;
	},

	/* Puts the answer of url into the element container. */
	Updater: function(container, url, options) {
		options = options || {};
		var done = options.onComplete;
		options.onComplete = function(req) {
			if (req.status == 200 || req.status == 0) $(container).innerHTML = req.responseText;
			if (done) done(req);
		};
		Ajax.Request.call(this, url, options);
	}
};
