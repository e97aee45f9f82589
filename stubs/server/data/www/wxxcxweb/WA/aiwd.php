<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Write a wish</title></head>
<body>
<p id="t">Wishing you a year of health and joy</p>
<button onclick="app_read_jsdata.copyText(document.getElementById('t').innerText)">Copy</button>
</body></html>
