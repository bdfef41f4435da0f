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
