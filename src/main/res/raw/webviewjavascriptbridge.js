;(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var javaBridge = window._WebViewJavascriptBridgeAndroid;
    var responseCallbacks = {};
    var uniqueId = 1;

    function send(data, responseCallback) {
        var message = { data: data === undefined ? null : data };
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        javaBridge._handleMessageFromJs(JSON.stringify(message));
    }

    function callHandler(handlerName, data, responseCallback) {
        var message = typeof data === 'string' ? JSON.parse(data) : (data || {});
        if (!message.action) {
            message = { action: handlerName, data: message };
        }
        send(JSON.stringify(message), responseCallback);
    }

    function _handleMessageFromJava(messageJson) {
        var message = JSON.parse(messageJson);
        var callback = responseCallbacks[message.responseId];
        if (!callback) {
            return;
        }
        delete responseCallbacks[message.responseId];
        callback(message.responseData);
    }

    window.WebViewJavascriptBridge = {
        send: send,
        callHandler: callHandler,
        _handleMessageFromJava: _handleMessageFromJava
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
