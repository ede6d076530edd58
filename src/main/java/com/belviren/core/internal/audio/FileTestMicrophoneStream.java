package com.belviren.core.internal.audio;

import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Allow bytes to be read from a file and processed like live audio.
 */
public class FileTestMicrophoneStream extends MicrophoneStream {
	private final DataInputStream mDis; 
	int shortsRead = 0;
	long lastTime = 0;
	
	
	public FileTestMicrophoneStream(String filePath, MicrophoneStream.AudioSourceType audioSourceType) {
        super(null, audioSourceType);
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mDis = dis;
    }

    /**
     * Closes the audio file and the microphone stream.
     * 
     * @throws IOException
     */
    @Override
    public synchronized void close() throws IOException{
        if (mDis != null) {
            mDis.close();
         }
        super.close();
    }

    /**
     * Reads shorts from the raw audio recording file into a buffer
     * @param audioData a buffer that can be used to store shorts in
     * @param offsetInShorts offset in audioData to start storing shorts in
     * @param sizeInShorts max number of shorts to store in audioData
     * @return the number of shorts read, or -1 if the end of the file or an error was reached
     */
    @Override
    public synchronized int read(short[] audioData, int offsetInShorts, int sizeInShorts) {
        int ret = 0;
        int i = 0;
        long currentTime = SystemClock.uptimeMillis();
        long duration = currentTime - lastTime;
        
        // Pace reads to at most one every 10 ms, like live audio.
        if (duration < 10) {
        	long sleeptime = 10 - duration;
        	try {
				Thread.sleep(sleeptime);
			} catch (InterruptedException e) {
			}
        }
        
        while (i < sizeInShorts) {
            try {
                audioData[ (offsetInShorts++)] =mDis.readShort();
                i++;
                
            } catch (IOException e) {
            	ret = -1;
                try {
                    mDis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                
                break;
            }
        }
		
		lastTime = SystemClock.uptimeMillis();
        
        shortsRead += i;

        return ret<0?ret:i;
    }
    
    /**
     * Not implemented for FileTestMicrophoneStream.
     * @throws UnsupportedOperationException
     * */
    @Override
    public void startRecordingJBOld(int audioSessionId) {
        throw new UnsupportedOperationException("startRecordingJBOld is not supported on this stub class.");
    }

    /**
     * Not implemented for FileTestMicrophoneStream.
     * @throws UnsupportedOperationException
     * */
    @Override
    public void startRecordingJBNew(int audioSessionId) {
        throw new UnsupportedOperationException("startRecordingJBNew is not supported on this stub class.");
    }

    /**
     * Not implemented for FileTestMicrophoneStream.
     * @throws UnsupportedOperationException
     * */
    @Override
    public void startRecordingJB(int audioSessionId) {
        throw new UnsupportedOperationException("startRecordingJB is not supported on this stub class.");
    }

}
