// Stand-in for Flutter's method call handler.
package channel;

import java.io.IOException;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result) throws IOException;
}
