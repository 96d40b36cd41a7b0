/*
 * A small AJAX engine for the project's pages: named requests, and elements that an answer
 * updates. An answer is XML: <ajax-response><response type="element" id="ID">HTML</response>
 * ...</ajax-response>; each response replaces the content of the registered element ID.
 */
var ajaxEngine = {
	requests: {},
	elements: {},

	registerRequest: function(name, url) {
		this.requests[name] = url;
	},

	registerAjaxElement: function(id, element) {
		this.elements[id] = element || document.getElementById(id);
	},

	/* sendRequest(name, "a=1", "b=2", ...) */
	sendRequest: function(name) {
		var params = Array.prototype.slice.call(arguments, 1).join("&");
		var engine = this;
		new Ajax.Request(this.requests[name], { parameters: params, onComplete: function(req) {
			engine.processResponse(req);
		}});
	},

	processResponse: function(req) {
		var xml = req.responseXML;
		if (!xml) return;
		var responses = xml.getElementsByTagName("response");
		for (var i = 0; i < responses.length; i++) {
			var r = responses[i];
			var target = this.elements[r.getAttribute("id")];
			if (r.getAttribute("type") == "element" && target) {
				var html = "";
				for (var n = r.firstChild; n; n = n.nextSibling) {
					html += (n.nodeType == 1) ? new XMLSerializer().serializeToString(n) : n.nodeValue;
				}
				target.innerHTML = html;
			}
		}
	}
};
