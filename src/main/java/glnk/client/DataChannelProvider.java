/*
 * Hands the native side the context handle of a given data channel.
 */
package glnk.client;

/**
 * Turns a data channel into the context that a data source's native setup receives.
 */
public class DataChannelProvider {
	protected long provide(DataChannel channel) {
		return channel.getChannelContext();
	}
}
