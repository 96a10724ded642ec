/*
 * Delivers messages queued by GlnkVodDataSource.postEventFromNative to its current listener on
 * this handler's looper thread. Each known what code calls one listener method with arg1, arg2 or
 * obj as needed; a null listener or any other code, including 54 and 60, which
 * GlnkDataSourceEventHandler handles, drops the message.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class GlnkVodDataSourceEventHandler extends Handler {
	private GlnkVodDataSource mDataSource;
    public GlnkVodDataSourceEventHandler(GlnkVodDataSource dataSource, Looper looper) {
        super(looper);
        mDataSource = dataSource;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 7:
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onReConnecting();
        	break;
        case 1:
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onConnecting();
        	break;
        case 2:
        	// obj has to be a String or null for the cast to succeed.
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onConnected(msg.arg1, (String)msg.obj, msg.arg2);
        	break;
        case 3:
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onDisconnected(msg.arg1);
        	break;
        case 6:
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onDataRate(msg.arg1);
        	break;
        case 4:
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onModeChanged(msg.arg1, (String)msg.obj, msg.arg2);
        	break;
        case 5:
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onAuthorized(msg.arg1);
        	break;       	
        case 9:
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onTalkingResp(msg.arg1);
        	break;  
        case 51:
			// The high 16 bits of arg1, taken by arithmetic shift, and the low 16 bits become two
			// values: 0x00020010 yields 2 and 16.
			int arg = msg.arg1;
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onRemoteFileResp((arg >> 16), (arg & 0xffff), msg.arg2);
			break;
		case 59:
        	if(mDataSource.channelListener != null)
            	mDataSource.channelListener.onRemoteFileEOF();
			break;
        }
    	return;
    }
}
