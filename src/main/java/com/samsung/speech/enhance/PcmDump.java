/*
 * Writes raw PCM data to a file under external storage and plays such files back through an
 * AudioTrack at 16000 Hz. openFile creates the parent folders, closes any earlier stream and opens
 * a new one, and writeData calls then go to that stream until closeFile flushes and closes it.
 * Short samples are turned into bytes in native order before they are written. Exceptions are
 * printed and then ignored, so after a failed open the later writes do nothing.
 */
package com.samsung.speech.enhance;

import android.media.AudioTrack;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PcmDump {
    private static final String TAG = "SV_PcmDump";
    private boolean bRealWriting;
    private FileOutputStream fStream;
    private String mFilePath;

    /**
     * bRealWriting is only ever set true here, and every open, write and close checks it.
     */
    public PcmDump() {
        this.bRealWriting = true;
    }

    public void openFile(final String name) {
        this.openFile(name, false);
    }

    public void openFile(final String name, final boolean append) {
        if (this.bRealWriting) {
            try {
                final File file = new File(Environment.getExternalStorageDirectory().toString(), name);
                file.getParentFile().mkdirs();
                // The stored path joins "/sdcard" to name with no separator in between, so the
                // name "/dump/a.pcm" gives "/sdcard/dump/a.pcm".
                this.mFilePath = "/sdcard" + name;
                // Closing first flushes and releases any stream left from an earlier call; if the
                // new open then fails, fStream stays null.
                this.closeFile();
                this.fStream = new FileOutputStream(file, append);
            }
            catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void closeFile() {
        if (this.bRealWriting) {
            if (this.fStream != null) {
                try {
                    this.fStream.flush();
                    this.fStream.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            this.fStream = null;
        }
    }

    public void writeData(final short[] buffer, final int size) {
        if (this.bRealWriting) {
            this.writeData(buffer, 0, size);
        }
    }

    public void writeData(final short[] buffer, final int offset, final int size) {
        if (this.bRealWriting) {
            // Each sample takes two bytes, so a size of 160 gives a 320-byte buffer filled from
            // buffer[offset] through buffer[offset+159]; the conversion runs even when no stream
            // is open.
            final ByteBuffer allocate = ByteBuffer.allocate(size * 2);
            allocate.order(ByteOrder.nativeOrder());
            for (int i = 0; i < size; allocate.putShort(buffer[i + offset]), ++i) {}
            if (this.fStream != null) {
                try {
                    this.fStream.write(allocate.array());
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void writeData(final byte[] buffer) {
        if (this.bRealWriting && this.fStream != null) {
            try {
                this.fStream.write(buffer);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void writeData(final byte[] buffer, final int off, final int len) {
        if (this.bRealWriting && this.fStream != null) {
            try {
                this.fStream.write(buffer, off, len);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void playFile(final String name) {
        try {
            this.playShortAudioFileViaAudioTrack(String.valueOf(Environment.getExternalStorageDirectory().toString()) + "/" + name);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes a full path, such as the one returned by getFullFilePath, whereas playFile resolves
     * name under the external storage directory.
     */
    public void playDumpFile(final String name) {
        try {
            this.playShortAudioFileViaAudioTrack(name);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void playShortAudioFileViaAudioTrack(String filePath) throws IOException {
        if (filePath != null) {
            final File file = new File(filePath);
            // The whole file is read into one array sized from its length; a missing file is
            // ignored, and File.length then gives 0, so the array is empty.
            final byte[] data = new byte[(int)file.length()];
            try {
                final FileInputStream in = new FileInputStream(file);
                in.read(data);
                in.close();
            }
            catch (FileNotFoundException ex) {}
            // The track is played, fed all the data, stopped and released within this one call.
            final int minBufferSize = AudioTrack.getMinBufferSize(16000, 4, 2);
            final AudioTrack track = new AudioTrack(3, 16000, 4, 2, minBufferSize, 1);
            if (track != null) {
                track.play();
                track.write(data, 0, data.length);
                track.stop();
                track.release();
            }
        }
    }

    public String getFullFilePath() {
        return this.mFilePath;
    }
}
