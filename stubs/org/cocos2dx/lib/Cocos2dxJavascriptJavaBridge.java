// Stand-in for the Cocos2d-x engine's JS bridge: keeps each script it is given instead of running it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    /** Every evaluated script, oldest first. */
    public static final List<String> evaluated = new ArrayList<>();

    public static void evalString(String script) {
        evaluated.add(script);
    }
}
