<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
<!-- Stand-in for the server's poster editor page: the functions that the app calls, over plain DOM. -->
<style>body{margin:0}#page{position:relative;overflow:hidden;background:#fff center/cover}.el{position:absolute}.el img{width:100%;height:100%}#ctrl_right_ico{position:absolute;right:4px;top:4px;width:32px}</style>
</head><body><div id="page"></div><script>
var page=document.getElementById('page'),edit=0,app=window.app_read_ptdata;
function el(id){return document.getElementById(id)}
function size(w,h){page.style.width=w+'px';page.style.height=h+'px'}
function tap(n){var img=n.querySelector('img');if(edit&&app)app.editElement(JSON.stringify({id:n.id,cate:+n.dataset.cate,isgl:n.dataset.isgl||'',content:n.dataset.cate==1?n.innerHTML:img?img.getAttribute('src'):'',width:n.offsetWidth,height:n.offsetHeight,opacity:n.style.opacity||'1',zindex:n.style.zIndex}))}
function AddElements(cate,id,src,attrs,w,h){var n=el(id)||document.createElement('div');n.id=id;n.className='el';n.dataset.cate=cate;try{n.dataset.isgl=JSON.parse(attrs)[0].isgl}catch(e){}
 n.style.left='8px';n.style.top=(8+page.children.length*24)+'px';if(cate==1){n.innerHTML=src}else{n.style.width=w+'px';n.style.height=h+'px';n.innerHTML='<img>';n.firstChild.src=src}
 n.onclick=function(){tap(n)};page.appendChild(n)}
function loadImg(pics,prefix,w,h,mode){size(w,h);page.innerHTML='';var p=pics?JSON.parse(pics):[];p.forEach(function(x,i){AddElements(0,'pic'+i,(x.url.indexOf('http')==0?'':prefix)+x.url,'',w,h/p.length);el('pic'+i).style.top=(i*h/p.length)+'px';el('pic'+i).style.left='0'})}
function loadLocBody(html,id,w,h,mode){size(w,h);page.innerHTML=html;[].forEach.call(page.children,function(n){n.onclick=function(){tap(n)}})}
function changeMB(url,w,h,pw,ph){size(pw,ph);page.dataset.template=url}
function updatedivhtml(id,html){el(id).innerHTML=html}
function updateimgsrc(id,src){el(id).querySelector('img').src=src}
function style(id,css){css.split(';').forEach(function(s){var kv=s.split(':');if(kv.length<2)return;var n=el(id);
 if(kv[0]=='zindex')n.style.zIndex=kv[1];else if(kv[0]=='rotate')n.style.transform='rotate('+kv[1]+'deg)';else n.style[kv[0]]=kv[1]})}
function updateimghtml(id,css){style(id,css)}
function updatetxthtml(id,css){style(id,css)}
function changeBG(kind,value,mode){if(kind==1)page.style.backgroundColor=value;else page.style.backgroundImage='url('+value+')'}
function iseditmode(m){edit=m}
function Addqrcode(pos,id,st,theme,img,text){if(img)AddElements(0,id,img,'[{"cate":6,"isgl":"tyallewm"}]',80,80)}
function jstoappreadbody(m){if(app)app.readBody(page.innerHTML)}
function an_bg_color(c){document.body.style.background=c}
function showrightico(src,text,hide){var n=el('ctrl_right_ico');if(n)n.remove();if(hide=='1')return;n=document.createElement('div');n.id='ctrl_right_ico';n.innerHTML='<img alt="'+text+'">';n.firstChild.src=src;page.appendChild(n)}
function updateFontCss(family,url){var s=document.createElement('style');s.textContent='@font-face{font-family:"'+family+'";src:url("'+url+'")}';document.head.appendChild(s)}
</script></body></html>
