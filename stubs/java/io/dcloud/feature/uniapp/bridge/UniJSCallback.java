// Stand-in for the uni-app runtime's callback that returns a value to JS.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
