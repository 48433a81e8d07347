// Stand-in for JsBridge's CallBackFunction (not served): carries an answer back.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
