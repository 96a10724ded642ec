/*
 * No-op file-list handlers; a subclass overrides the ones it needs.
 */
package glnk.cloud;

public class AliOSSMgrCb {
	public void onFileListResp(int fileNum, int isEnd, String data){
		
	}
	
	public void onFileListItem( String fpath, int retry) {
		
	}
}
