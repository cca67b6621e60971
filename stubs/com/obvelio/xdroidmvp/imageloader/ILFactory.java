/* Stand-in for the xdroidmvp image loader factory: hands out the one Glide-backed ILoader. */
package com.obvelio.xdroidmvp.imageloader;

public class ILFactory {

    private static final ILoader loader = new ILoader();

    public static ILoader getLoader() {
        return loader;
    }
}
