// Stand-in for the Flutter engine's reply to one call from the Dart side, which reads the answer
// from its fields.
package replies;

import channel.MethodResult;

public class Reply implements MethodResult {
    public boolean answered;
    public Object result;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    public void success(Object result) {
        this.result = result;
        answered = true;
    }

    public void error(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
        answered = true;
    }

    public void notImplemented() {
        notImplemented = true;
        answered = true;
    }
}
