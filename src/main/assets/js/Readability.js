// Read mode: finds the block of the page that holds the most paragraph text, and hands its
// title, HTML and plain text to the app (wifikeybrowser.loadReadMode).
(function () {
    function textOf(node) {
        return (node.textContent || '').replace(/\s+/g, ' ').trim();
    }
    var scores = [];
    var paragraphs = document.querySelectorAll('p, pre, blockquote');
    for (var i = 0; i < paragraphs.length; i++) {
        var p = paragraphs[i];
        var parent = p.parentNode;
        if (!parent || /^(nav|footer|header|aside)$/i.test(parent.tagName || '')) continue;
        var length = textOf(p).length;
        if (length < 20) continue;
        var found = null;
        for (var j = 0; j < scores.length; j++) {
            if (scores[j].node === parent) { found = scores[j]; break; }
        }
        if (!found) { found = {node: parent, score: 0}; scores.push(found); }
        found.score += length;
    }
    var best = null;
    for (var k = 0; k < scores.length; k++) {
        if (!best || scores[k].score > best.score) best = scores[k];
    }
    var article = best ? best.node : (document.querySelector('article') || document.body);
    var parts = [];
    var blocks = article.querySelectorAll('h2, h3, p, pre, blockquote, img');
    for (var m = 0; m < blocks.length; m++) {
        var b = blocks[m];
        if (b.tagName === 'IMG') {
            if (b.src) parts.push('<p><img src="' + b.src.replace(/"/g, '&quot;') + '"></p>');
        } else if (textOf(b).length > 0) {
            var tag = b.tagName.toLowerCase();
            parts.push('<' + tag + '>' + textOf(b).replace(/&/g, '&amp;').replace(/</g, '&lt;') + '</' + tag + '>');
        }
    }
    var heading = document.querySelector('h1');
    var title = (heading && textOf(heading)) || document.title || '';
    var result = {
        title: title,
        content: parts.join('\n'),
        textContent: textOf(article)
    };
    if (window.wifikeybrowser && window.wifikeybrowser.loadReadMode) {
        window.wifikeybrowser.loadReadMode(JSON.stringify(result));
    }
})();
