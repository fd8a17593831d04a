package jp.cyriria.sdk.models.internal;

/**
 * An error that the SDK hands to its caller: what kind it is and its message.
 */
public class ApplicationError {

	public enum Type {
		PUSH_ON_RECEIVE_ERROR
	}

	public final Type type;
	public final String message;

	public ApplicationError(Type type, String message) {
		this.type = type;
		this.message = message;
	}

	public static ApplicationError pushOnReceiveError(String message) {
		return new ApplicationError(Type.PUSH_ON_RECEIVE_ERROR, message);
	}
}
