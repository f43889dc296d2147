// Media sniffing: lists the page's video, audio and text resources as
// [{url, type: "video" | "audio" | "text", title}]; the array is the script's value.
(function () {
    var found = [];
    var seen = {};
    function add(url, type, title) {
        if (!url || url.indexOf('blob:') === 0 || url.indexOf('data:') === 0) return;
        var a = document.createElement('a');
        a.href = url;
        url = a.href;
        if (seen[url]) return;
        seen[url] = true;
        found.push({url: url, type: type, title: title || document.title || ''});
    }
    var media = document.querySelectorAll('video, audio');
    for (var i = 0; i < media.length; i++) {
        var m = media[i];
        var type = m.tagName === 'VIDEO' ? 'video' : 'audio';
        add(m.currentSrc || m.src, type, m.title);
        var sources = m.querySelectorAll('source');
        for (var j = 0; j < sources.length; j++) add(sources[j].src, type, m.title);
    }
    var kinds = [
        [/\.(mp4|m3u8|webm|mkv|mov|flv|avi|3gp|ts)(\?|#|$)/i, 'video'],
        [/\.(mp3|m4a|aac|ogg|wav|flac|amr)(\?|#|$)/i, 'audio'],
        [/\.(txt)(\?|#|$)/i, 'text']
    ];
    var links = document.querySelectorAll('a[href]');
    for (var k = 0; k < links.length; k++) {
        var href = links[k].href;
        for (var n = 0; n < kinds.length; n++) {
            if (kinds[n][0].test(href)) {
                add(href, kinds[n][1], (links[k].textContent || '').trim());
                break;
            }
        }
    }
    return found;
})();
