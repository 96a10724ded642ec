/*
 * Callback interface taking a device id and its new status code.
 */
package glnk.io;

/**
 * Status of a device reported by GlnkService: the device id and its state.
 */
public interface OnDeviceStatusChangedListener {
	void onChanged(String gid, int status);
}
