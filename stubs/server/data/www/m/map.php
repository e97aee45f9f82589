<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"></head>
<!-- Stand-in for the server's map page: the place is typed, and handed to the app. -->
<body><form onsubmit="app_map.choose(lat.value,lng.value,place.value);return false">
<input id="lat" placeholder="latitude"><input id="lng" placeholder="longitude"><input id="place" placeholder="place"><button>OK</button>
</form><script>var q=new URLSearchParams(location.search);lat.value=q.get('lat');lng.value=q.get('lng')</script></body></html>
