// Page background colour (eye protection, WebColorUtils): defines window.wkchangeBackground with
// changeBgColor(color) and resetDefault(); the script's value true tells the caller it is ready.
(function () {
    if (!window.wkchangeBackground) {
        var saved = null;
        window.wkchangeBackground = {
            changeBgColor: function (color) {
                if (!document.body) return;
                if (saved === null) saved = document.body.style.backgroundColor;
                document.body.style.backgroundColor = color;
            },
            resetDefault: function () {
                if (document.body && saved !== null) document.body.style.backgroundColor = saved;
            }
        };
    }
    return true;
})();
