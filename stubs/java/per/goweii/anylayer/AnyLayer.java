// Stand-in for AnyLayer (not served): the entry point that makes a dialog layer.
package per.goweii.anylayer;

import android.content.Context;

public final class AnyLayer {
    private AnyLayer() {
    }

    public static Layer dialog(Context context) {
        return new Layer(context);
    }
}
