/*
 * Bridges native channel code to an IDataSourceForJava. native_setup gives native code a weak
 * reference to this adapter and the channel context. Native events then reach the data source
 * through postEventFromNative, which queues a Message on an EventHandler, or through the private
 * forwarders that call the data source directly. The Looper chosen at construction fixes the
 * thread where queued callbacks run. release, with finalize as a fallback, calls native_release to
 * drop the native side.
 */
package glnk.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class JNIDataAdapter {
    /**
     * Package-visible so EventHandler can call data-source callbacks that have no forwarder here,
     * such as onConnecting, onDataRate and the remote-file hooks.
     */
    IDataSourceForJava datasource;

    public JNIDataAdapter(IDataSourceForJava source, DataChannel dc) {
        // Prefers the constructing thread's Looper so queued events run on that thread; a thread
        // without one falls back to the main Looper, and with neither the handler stays null and
        // postEventFromNative drops every event.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        datasource = source;

        // A WeakReference lets native code name the adapter without keeping it reachable, so it
        // can still be collected and finalized; dc must be non-null because its channel context is
        // read here.
        native_setup(new WeakReference<JNIDataAdapter>(this)
                , dc.getChannelContext());
    }

    public final void release() {
        native_release();
    }

    /**
     * Targets of EventHandler messages 2 to 5; onConnected and onModeChanged get their string from
     * msg.obj and their last int from msg.arg2.
     */
    final void onConnected(int errorid, String connect_mode, int my_wan_lp) {
        datasource.onConnected(errorid, connect_mode, my_wan_lp);
    }

    final void onModeChanged(int errorid, String connect_mode, int my_wan_lp) {
        datasource.onModeChanged(errorid, connect_mode, my_wan_lp);
    }

    final void onDisconnected(int errorid) {
        datasource.onDisconnected(errorid);
    }

    final void onAuthorized(int errorid) {
        datasource.onAuthorized(errorid);
    }

    /**
     * From here on the private forwarders are not reached through EventHandler; they pass their
     * arguments straight to the data source on whichever thread invokes them.
     */
    private void onAVStreamFormat(byte[] header) {
        datasource.onAVStreamFormat(header);
    }

    private void onVideoData(byte[] raw, int size, int fps, boolean isIFrame) {
        datasource.onVideoData(raw, size, fps, isIFrame);
    }

    private void onAudioData(byte[] raw, int size) {
        datasource.onAudioData(raw, size);
    }

    private void onIOCtrl(int IOCtrlType, byte[] data) {
        datasource.onIOCtrl(IOCtrlType, data);
    }

    private void onTalkingResp(int Result_code, int SessionID,
                               int dwVedioChn, int dwReserved,
                               int Reason) {
        datasource.onTalkingResp(Result_code, SessionID, dwVedioChn,
                dwReserved, Reason);
    }

    private void onVideoDataByManu(byte[] raw, byte[] header) {
        datasource.onVideoDataByManu(raw, header);
    }


    private void onAudioDataByManu(byte[] raw, byte[] header) {
        datasource.onAudioDataByManu(raw, header);
    }


    private void onIOCtrlByManu(byte[] raw) {
        datasource.onIOCtrlByManu(raw);
    }


    private void onRemoteFileSearchItem(String filename, int type, int fileLen, int ch,
                                        int year, int month, int day,
                                        int eh, int em, int es, int year1, int month1, int day1,
                                        int eh1, int em1, int es1) {
        datasource.onRemoteFileSearchItem(filename, type, fileLen, ch,
                year, month, day,
                eh, em, es, year1, month1, day1,
                eh1, em1, es1);
    }

    private void onRemoteFileSearchItem2(int type, int fileLen, int ch,
                                         int year, int month, int day,
                                         int eh, int em, int es, int year1, int month1, int day1,
                                         int eh1, int em1, int es1) {
        datasource.onRemoteFileSearchItem2(type, fileLen, ch,
                year, month, day,
                eh, em, es, year1, month1, day1,
                eh1, em1, es1);
    }

    private void incomingData(byte[] data) {
        datasource.incomingData(data);
    }


    /**
     * Calls native_release when the adapter is collected, so it runs even if release was never
     * called explicitly.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * Static so native code can call it with only the weak reference it got from native_setup. It
     * returns silently when that reference is null or the adapter is gone. Otherwise it queues
     * what, arg1, arg2 and obj as a Message, so the data source is called later on the handler's
     * thread, not the native caller's.
     */
    private static void postEventFromNative(Object JNIDataAdapter_ref,
                                            int what, int arg1, int arg2, Object obj) {
        if (JNIDataAdapter_ref == null)
            return;
        JNIDataAdapter dataAdapter = (JNIDataAdapter)((WeakReference) JNIDataAdapter_ref).get();
        if (dataAdapter == null)
            return;

        if (dataAdapter.mEventHandler != null) {
            Message m = dataAdapter.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            dataAdapter.mEventHandler.sendMessage(m);
        }
    }



    private native void native_release();

    private native void native_setup(Object weak_thiz, long datachannel);

    private long mNativeContext;
    private EventHandler mEventHandler = null;



    private int tellu = 0;

    static class EventHandler extends Handler {
        private JNIDataAdapter mDataAdapter;

        public EventHandler(JNIDataAdapter da, Looper looper) {
            super(looper);
            mDataAdapter = da;
        }

        /**
         * Codes 1 to 8 go to the connection, data-rate and keepalive callbacks, and 41 to 60 go to
         * the remote-file and record-version hooks; any other code is ignored without error.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mDataAdapter.datasource.onConnecting();
                    break;
                case 2:
                    mDataAdapter.onConnected(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
                case 3:
                    mDataAdapter.onDisconnected(msg.arg1);
                    break;
                case 4:
                    mDataAdapter.onModeChanged(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
                case 5:
                    mDataAdapter.onAuthorized(msg.arg1);
                    break;
                case 6:
                    mDataAdapter.datasource.onDataRate(msg.arg1);
                    break;
                case 7:
                    mDataAdapter.datasource.onReConnecting();
                    break;
                case 8: {
                    mDataAdapter.datasource.onKeepliveResp(msg.arg1);
                    break;
                }
                case 41: {
                    mDataAdapter.datasource.onRemoteFileSearchResp(msg.arg1, msg.arg2);
                }
                break;
                case 42: {
                    mDataAdapter.datasource.onRemoteFileSearchResp2(msg.arg1, msg.arg2);
                }
                break;
                case 51: {
                    // arg1 packs the current position (high 16 bits) and the file count (low 16 bits)
                    int curPos = msg.arg1 >> 16;
                    // Example: arg1 0x00030005 gives curPos 3 and nFileNum 5; because >> keeps the
                    // sign, a set top bit makes curPos negative.
                    int nFileNum = msg.arg1 & 0xFFFF;
                    mDataAdapter.datasource.onRemoteFileResp(curPos, nFileNum, msg.arg2);
                }
                break;
                case 52: {
                    mDataAdapter.datasource.onRemoteFileCtrlResp(msg.arg1, msg.arg2);
                }
                break;
                case 53: {
                    mDataAdapter.datasource.onRemoteFileCtrlResp2(msg.arg1, msg.arg2);
                }
                break;
                case 54: {
                    Log.e("JNIDataAdapter", "DataChannel.VOD_ONENDOFFILE_CTRL_REQ !!!!!!!!!!!!!!");
                    mDataAdapter.datasource.onEndOfFileCtrl(msg.arg1);
                }
                break;
                case 59: {
                    mDataAdapter.datasource.onRemoteFileEOF();
                }
                break;
                case 60: {
                    mDataAdapter.datasource.onDevRecVersion(msg.arg1, msg.arg2);
                }
                break;
            }
        }
    }
}
