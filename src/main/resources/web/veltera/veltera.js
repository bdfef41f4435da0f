/* The ZK client's functions in the page. */

/* Measures a font in the browser and gives its metrics back through the hidden textbox
   ____my_tb_for_font_W_H (onChange): _fw the width of ten characters, _fh the line height,
   _f_m and _f_M the narrowest and widest character, _s_X and _s_Y the screen's dots per inch. */
function getfontvalue(name, size, posture, weight, family) {
	var span = document.createElement("span");
	span.style.cssText = "position:absolute;visibility:hidden;white-space:pre;padding:0;border:0";
	span.style.fontFamily = family ? family : "'" + name + "'";
	span.style.fontSize = size;
	span.style.fontStyle = posture;
	span.style.fontWeight = weight;
	document.body.appendChild(span);
	var measure = function (text) {
		span.textContent = text;
		return span.getBoundingClientRect();
	};
	var ten = measure("0123456789");
	var narrow = measure("i").width, wide = measure("W").width;
	var dpi = document.createElement("div");
	dpi.style.cssText = "position:absolute;visibility:hidden;width:1in;height:1in";
	document.body.appendChild(dpi);
	var r = dpi.getBoundingClientRect();
	document.body.removeChild(dpi);
	document.body.removeChild(span);
	var value = "_ff:" + name + ";_fs:" + size + ";_fw:" + ten.width + ";_fh:" + Math.ceil(ten.height)
		+ ";_f_m:" + Math.round(narrow) + ";_f_M:" + Math.round(wide)
		+ ";_s_X:" + Math.round(r.width) + ";_s_Y:" + Math.round(r.height);
	var tb = zk.Widget.$("$____my_tb_for_font_W_H");
	tb.setValue(value);
	tb.fire("onChange", {value: value, start: value.length}, {toServer: true});
}

/* The grid's cells (GridCellRenderer). A click, a double click and a combo box's button do what
   the widget does (the server listens to onClick and onDoubleClick). */
function doclickfunc(evt, wgt) {
	wgt.$doClick_(evt);
}

function dodoubleclickfunc(evt, wgt) {
	wgt.$doDoubleClick_(evt);
}

function dobtnclickfunc(evt, wgt) {
	wgt.$_doBtnClick(evt);
}

/* oninput of a cell's textbox: its data-type (ZK writes data-data-type) keeps what the column's
   type takes, U in upper case, L in lower case, numbers (9 Z I P) their digits, sign and
   separators, dates (D) their digits and separators. */
function dataTypeCheckFctn(event, input) {
	var type = input.getAttribute("data-data-type"), v = input.value, n = v;
	if (type == "U")
		n = v.toUpperCase();
	else if (type == "L")
		n = v.toLowerCase();
	else if (type && "9ZIP".indexOf(type) >= 0)
		n = v.replace(/[^0-9+\-.,]/g, "");
	else if (type == "D")
		n = v.replace(/[^0-9\/\-.]/g, "");
	if (n != v)
		input.value = n;
}

/* doKeyDown_ of a grid's cell: the keys in keys go to the server as onUser {key, shift}, to the
   cell's child that listens (its editor), else to the cell, after the value typed in the field;
   others do what the widget does. */
function gridKey(wgt, evt, keys) {
	if (keys.indexOf(evt.keyCode) < 0)
		return wgt.$doKeyDown_(evt);
	var to = wgt, f = zk.currentFocus;
	if (f && f.updateChange_)
		f.updateChange_();
	for (var w = wgt.firstChild; w; w = w.nextSibling)
		if (w.isListen("onUser"))
			to = w;
	to.fire("onUser", {key: evt.keyCode, shift: evt.shiftKey}, {toServer: true});
	evt.stop();
}

/* a cell with a control that uses the arrows and Enter itself (a button, a list): Tab */
function headfuncOW(evt) {
	gridKey(this, evt, [9]);
}

/* a cell with an editor: Tab, Enter, Escape */
function keyfuncvalue(evt) {
	gridKey(this, evt, [9, 13, 27]);
}

/* a cell without an editor: Tab, Enter, Escape and the arrows */
function keyfuncvaluecell(evt) {
	gridKey(this, evt, [9, 13, 27, 37, 38, 39, 40]);
}
