/*
 * Copies a raw PCM file into a new file behind a 44-byte RIFF/WAVE header, whose sizes come from
 * the input's length and whose rate and channel fields come from the constructor. The
 * constructor's encoding only sizes the copy buffer; the header always states 16 bits per sample.
 */
package com.solvodor.screen.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PcmToWavUtil {
    private int mSampleRate;
    private int mChannel;
    private int mBufferSize;

    /**
     *
     * @param sampleRate 采样率
     * @param channel 声道
     * @param encoding 缓冲区编码
     */
    public PcmToWavUtil(int sampleRate, int channel, int encoding) {
        mSampleRate = sampleRate;
        mChannel = channel;
        // Used only as the chunk size for copying.
        mBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, encoding);
    }

    /**
     * pcm文件转wav文件
     *
     * @param inFilename 源文件路径
     * @param outFilename 目标文件路径
     */
    public void pcmToWav(String inFilename, String outFilename) {
        long totalAudioLen;
        long totalDataLen;
        long longSampleRate = mSampleRate;
        // Any channel mask other than CHANNEL_IN_MONO is written as stereo.
        int channels = mChannel == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        // Bytes per second at 16 bits: 16 * 44100 * 1 / 8 = 88200 for mono.
        long byteRate = 16 * mSampleRate * channels / 8;
        byte[] data = new byte[mBufferSize];
        try (FileInputStream in = new FileInputStream(inFilename);
             FileOutputStream out = new FileOutputStream(outFilename)) {
            //FileChannel在in 打开的文件大小等于文件总字节数
            totalAudioLen = in.getChannel().size();
            //由于不包括RIFF和WAV
            totalDataLen = totalAudioLen + 36;
            // The header goes first, because both sizes are known from the input file before
            // copying.
            writeWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels,
                    byteRate);
            int read;
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //任何一种文件在头部添加相应的头文件才能够确定的表示这种文件的格式
    //这个函数是加一个wav的头文件
    private void writeWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen,
            long longSampleRate, int channels, long byteRate)
            throws IOException {
        byte[] header = new byte[44];
        // RIFF/WAVE header
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Multi-byte fields are written little-endian, low byte first, and only the low 32 bits of
        // each value fit.
        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        //WAVE
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // 'fmt ' chunk
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // 4 bytes: size of 'fmt ' chunk
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // format = 1
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        //采样率
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        //字节速率
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // block align
        header[32] = (byte) (channels * 16 / 8);
        // Block align is channels * 16 / 8 bytes per frame: 2 for mono, 4 for stereo.
        header[33] = 0;
        //bit per sample
        header[34] = 16;
        header[35] = 0;
        //data
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk size is the PCM length alone.
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        //写wav文件头
        out.write(header, 0, 44);
    }
}
