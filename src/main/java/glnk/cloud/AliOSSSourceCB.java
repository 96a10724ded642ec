/*
 * No-op base for the events AliOSSSource delivers; a subclass overrides only the events it needs.
 */
package glnk.cloud;

public class AliOSSSourceCB {
	public void onDataRate(int mDatarate){
		
	}
	
	public void onAVStreamFormat(byte[] metaData) {
		
	}

	public void onAudioData(byte[] audioData, int timestamp) {
		
	}

	public void onVideoData(byte[] videoData, int isKeyFrame, int flags, int option) {

	}

	public void onFileLength(int fileLen) {
		
	}

	public void onFileData(byte[] fileData) {
		
	}

	public void onEnds(int fileLen) {
		
	}

	
}
