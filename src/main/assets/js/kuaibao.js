(function () {
  var list = [];
  var links = document.querySelectorAll('li.item a');
  for (var i = 0; i < links.length; i++) {
    var a = links[i];
    list.push({title: a.textContent, url: a.href, img: a.getAttribute('data-img') || '',
      dec: a.getAttribute('data-dec') || ''});
  }
  return list;
})();
