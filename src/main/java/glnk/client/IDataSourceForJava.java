/*
 * Supplies do-nothing bodies for every GlnkDataChannelListener callback, plus protected hooks for
 * stream, control and remote-file events, so a subclass overrides only the events it needs.
 * JNIDataAdapter holds one instance and forwards native events to it. It does this either directly
 * or through its Handler, and the Handler decides which thread the hooks run on.
 */
package glnk.client;

public abstract class IDataSourceForJava implements GlnkDataChannelListener {
    public IDataSourceForJava() {
    }




    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected(int errorId, String connectType, int myWanIp) {

    }

    @Override
    public void onAuthorized(int errorId) {

    }

    @Override
    public void onModeChanged(int mode, String connectType, int myWanIp) {

    }

    @Override
    public void onDisconnected(int errorId) {

    }

    @Override
    public void onDataRate(int dataRate) {
    }

    @Override
    public void onReConnecting() {

    }

    /**
     * These protected hooks are not part of the listener interface; only callers in this package,
     * such as JNIDataAdapter, reach them, and a subclass must match the exact signature for its
     * version to be the one called.
     */
    protected void onAVStreamFormat(byte[] format) {

    }

    protected void onVideoData(byte[] raw, int size, int timestamp, boolean keyFrame) {

    }

    protected void onAudioData(byte[] raw, int size) {

    }

    protected void onIOCtrl(int cmd, byte[] data) {

    }

    protected void onKeepliveResp(int errorid) {
    }


    protected void onTalkingResp(int Result_code, int SessionID, int dwVedioChn,
                                 int dwReserved, int Reason) {

    }

    protected void onVideoDataByManu(byte[] raw, byte[] header) {

    }


    protected void onAudioDataByManu(byte[] raw, byte[] header) {

    }


    protected void onIOCtrlByManu(byte[] raw) {

    }

    protected void onRemoteFileSearchResp(int cmd, int result) {
    }

    /**
     * Both date-time groups (year..es and year1..es1) arrive as separate ints exactly as
     * JNIDataAdapter receives them, and nothing here checks their ranges.
     */
    protected void onRemoteFileSearchItem(String filename, int type, int fileLen, int ch,
                                          int year, int month, int day,
                                          int eh, int em, int es,
                                          int year1, int month1, int day1,
                                          int eh1, int em1, int es1) {
    }

    protected void onRemoteFileSearchItem2(int type, int fileLen, int ch,
                                           int year, int month, int day,
                                           int eh, int em, int es,
                                           int year1, int month1, int day1,
                                           int eh1, int em1, int es1) {
    }

    protected void onRemoteFileSearchResp2(int cmd, int result) {
    }


    protected void onRemoteFileResp2(int count, int time, int count2) {

    }

    protected void onRemoteFileCtrlResp2(int cmd, int result) {
    }

    @Override
    public void onEndOfFileCtrl(int errCode) {

    }

    /**
     * JNIDataAdapter calls this for message 51, passing the high 16 bits of arg1 first, the low 16
     * bits second, and arg2 unchanged third.
     */
    protected void onRemoteFileResp(int count, int time, int count2) {

    }

    protected void onRemoteFileCtrlResp(int cmd, int result) {
    }

    protected void onRemoteFileEOF() {
    }

    protected void onDevRecVersion(int errcode, int isLocal) {
    }

    protected void incomingData(byte[] data) {
    }
}
