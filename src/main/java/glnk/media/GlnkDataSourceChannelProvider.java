/*
 * Adapts DataChannelProvider for GlnkDataSource, turning a DataChannel into the native context
 * long through the inherited provide.
 */
package glnk.media;

import glnk.client.DataChannel;
import glnk.client.DataChannelProvider;

class GlnkDataSourceChannelProvider extends DataChannelProvider {
	final GlnkDataSource dataSource;
	
	GlnkDataSourceChannelProvider(GlnkDataSource ds) {
		dataSource = ds;
	}
	
	public long provideCtx(DataChannel channel){
		return super.provide(channel);
	}
}
