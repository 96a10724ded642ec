/*
 * Adapts DataChannelProvider for GlnkVodDataSource, exposing the inherited provide as provideCtx
 * to turn a DataChannel into a native context.
 */
package glnk.media;

import glnk.client.DataChannel;
import glnk.client.DataChannelProvider;

class GlnkVodDataSourceChannelProvider extends DataChannelProvider {
	final GlnkVodDataSource dataSource;
	
	GlnkVodDataSourceChannelProvider(GlnkVodDataSource ds) {
		dataSource = ds;
	}
	
	public long provideCtx(DataChannel channel){
		return super.provide(channel);
	}
}
