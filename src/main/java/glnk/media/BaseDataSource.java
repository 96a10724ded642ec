/*
 * Base for the player's data sources: subclasses must supply a streaming type and release, while
 * the other hooks default to -1, false or doing nothing until overridden.
 */
package glnk.media;

/**
 * Description:数据源基类，所有数据源都应为此对象的派生类<br>
 */
public abstract class BaseDataSource {

	///////////////////////////////////////////////////////
	// function
	///////////////////////////////////////////////////////
    abstract int getStreamingType();
    
	public int start() { return -1;  }
	
	public void stop() { }
	
	public abstract void release();
	
	int setPlayerDataSource(long play_data_source) { return -1;  }
	
	void seekTo(int ms) { }
	
	int getDuration() { return -1; }
	
	int speed(int channel, int speed) { return -1; }

	boolean isSpeakerMute() { return false; }
	
	int setSpeakerMute(boolean is_mute) { return -1; }
	
	boolean isMicrophoneMute() { return false; }
	
	int setMicrophoneMute(boolean is_mute) { return -1; }
	
}
