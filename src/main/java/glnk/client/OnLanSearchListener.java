/*
 * Receives each device found, by serial and address, then the end.
 */
package glnk.client;

/**
 * Results of LanSearchIndep, called on the searching thread.
 */
public interface OnLanSearchListener {
	void onSearched(String sn, String ipaddr);

	void onSearchFinish();
}
