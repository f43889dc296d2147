// Developer option "load time": run after each page; shows the page's load time (navigation start
// to load end) in a small box at the page's top right.
(function () {
    var t = window.performance && window.performance.timing;
    if (!t || !document.body) return;
    var box = document.getElementById('wk_load_time') || document.createElement('div');
    box.id = 'wk_load_time';
    box.style.cssText = 'position:fixed;top:0;right:0;z-index:2147483647;padding:2px 6px;'
        + 'background:#000;color:#fff;font-size:12px;opacity:0.7';
    box.textContent = '加载时间 ' + ((t.loadEventEnd || Date.now()) - t.navigationStart) + ' 毫秒';
    document.body.appendChild(box);
})();
