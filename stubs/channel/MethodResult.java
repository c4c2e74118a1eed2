// Stand-in for Flutter's method result; the engine's answer is a Reply.
package channel;

public interface MethodResult {
}
