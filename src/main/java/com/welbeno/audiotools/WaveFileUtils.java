/*
 * Writes a mono WAV file from a raw PCM file, optionally embedding voice-activity segments and
 * optionally replacing the samples with a Huffman-compressed payload. copyWaveFile opens both
 * files and takes the input's byte length as the audio size. It has writeWavHeader emit a
 * RIFF/WAVE header before any sample bytes are written. That header can carry an extra FLLR chunk
 * between 'fmt ' and 'data' that stores the flag word and up to 20 start/end pairs. Bit 0 of the
 * flag chooses the body: clear copies the raw bytes through in buffer-sized pieces, set writes
 * HuffmanUtils output instead.
 */
package com.welbeno.audiotools;

import android.util.Log;

import com.welbeno.huffman.vpr.HuffmanUtils;
import com.welbeno.utils.RecordFileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class WaveFileUtils {

	/**
	 * Only the low byte of this value reaches the header; the next byte is written as 0.
	 */
	private static final int bitsPerSample = RecordFileUtils.RECORDER_BPP;

	/**
	 * Builds the whole header in one array and writes it with one call. vad_ofs is the size of the
	 * optional FLLR chunk: 16 bytes of fixed fields plus 8 per segment, or 0 when there is none.
	 * Example: 3 segments give vad_ofs 40, an 84-byte header and the 'data' tag at offset 76.
	 */
	private static void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen,
			long longSampleRate, int channels, long byteRate, List<WaveSegment> vad_info, short flag) throws IOException
	{
		byte[] vad_data = null;
		int len = 0;
		int vad_ofs = 0, vad_segc = 0;

		if (vad_info != null) {
			len = vad_info.size();
			// Segments past the twentieth are dropped, capping the header at 44 + 16 + 160 = 220
			// bytes.
			if (len > 20) {
				Log.d("WriteWAVHeader", "Warning! truncate the length(" + len + ") to 20");
				len = 20;
			}
			else if (len < 1) {
				Log.d("WriteWAVHeader", "Warning! invalid length(" + len + ")");
				len = 0;
			} 
			// An empty list leaves vad_ofs at 0 and gives the plain 44-byte header; the flag is
			// not consulted on this branch.
			if (len > 0) {
				vad_segc = len;
				vad_ofs = 16;
				vad_ofs += len * 4 * 2;		
				vad_data = new byte[44 + vad_ofs];
			}
			else {
				vad_data = new byte[44 + vad_ofs];
			}
		}
		else if ((flag & 1) == 1) {
			vad_ofs = 16;
			vad_data = new byte[44 + vad_ofs];
		}
		else {
			vad_data = new byte[44 + vad_ofs];
		}

		// The RIFF size must cover the extra chunk. For 32000 audio bytes and 3 segments, the
		// caller's 32036 becomes 32076, which is the 32084-byte file minus the 8-byte RIFF
		// preamble.
		totalDataLen += vad_ofs;
		vad_data[0] = 'R'; // RIFF
		vad_data[1] = 'I';
		vad_data[2] = 'F';
		vad_data[3] = 'F';
		vad_data[4] = (byte) (totalDataLen & 0xff);
		vad_data[5] = (byte) ((totalDataLen >> 8) & 0xff);
		vad_data[6] = (byte) ((totalDataLen >> 16) & 0xff);
		vad_data[7] = (byte) ((totalDataLen >> 24) & 0xff);
		vad_data[8] = 'W'; // WAVE
		vad_data[9] = 'A';
		vad_data[10] = 'V';
		vad_data[11] = 'E';
		vad_data[12] = 'f'; // 'fmt '
		vad_data[13] = 'm';
		vad_data[14] = 't';
		vad_data[15] = ' ';
		vad_data[16] = 16;  // 4 bytes: size of 'fmt ' chunk
		vad_data[17] = 0;
		vad_data[18] = 0;
		vad_data[19] = 0;
		vad_data[20] = 1;  // format = 1
		vad_data[21] = 0;
		vad_data[22] = (byte) channels;
		vad_data[23] = 0;
		vad_data[24] = (byte) (longSampleRate & 0xff);
		vad_data[25] = (byte) ((longSampleRate >> 8) & 0xff);
		vad_data[26] = (byte) ((longSampleRate >> 16) & 0xff);
		vad_data[27] = (byte) ((longSampleRate >> 24) & 0xff);
		vad_data[28] = (byte) (byteRate & 0xff);
		vad_data[29] = (byte) ((byteRate >> 8) & 0xff);
		vad_data[30] = (byte) ((byteRate >> 16) & 0xff);
		vad_data[31] = (byte) ((byteRate >> 24) & 0xff);
		// Block align is the constant 2 and is not derived from channels or bitsPerSample.
		vad_data[32] = 2; // block align
		vad_data[33] = 0;
		vad_data[34] = (byte) bitsPerSample;  // bits per sample
		vad_data[35] = 0;

		// vad_ofs is either 0 or at least 16, so this test only separates the two header shapes.
		if (vad_ofs > 8) {
			// The chunk size excludes its own 8-byte tag and size field: 16 + 8n - 8 = 8 + 8n,
			// covering DRWF, flag, count and the segment pairs.
			len = vad_ofs - 8;
			vad_data[36] = 'F';
			vad_data[37] = 'L';
			vad_data[38] = 'L';
			vad_data[39] = 'R';
			vad_data[40] = (byte) (len & 0xff);
			vad_data[41] = (byte) ((len >> 8) & 0xff);
			vad_data[42] = (byte) ((len >> 16) & 0xff);
			vad_data[43] = (byte) ((len >> 24) & 0xff);

			vad_data[44] = 'D';
			vad_data[45] = 'R';
			vad_data[46] = 'W';
			vad_data[47] = 'F';
			vad_data[48] = (byte) (flag & 0xff);
			vad_data[49] = (byte) ((flag >> 8) & 0xff);
			vad_data[50] = (byte) (vad_segc & 0xff);
			vad_data[51] = (byte) ((vad_segc >> 8) & 0xff);

			// Segment i occupies 8 bytes starting at offset 52 + 8i: a 4-byte little-endian start,
			// then a 4-byte end.
			for (int i = 0; i < vad_segc; i++) {
				WaveSegment seg = vad_info.get(i);				
				len = seg.getStart();
				vad_data[i*8 + 44 + 8] = (byte) (len & 0xff);
				vad_data[i*8 + 44 + 9] = (byte) ((len >> 8) & 0xff);
				vad_data[i*8 + 44 + 10] = (byte) ((len >> 16) & 0xff);
				vad_data[i*8 + 44 + 11] = (byte) ((len >> 24) & 0xff);

				len = seg.getEnd();
				vad_data[i*8 + 44 + 12] = (byte) (len & 0xff);
				vad_data[i*8 + 44 + 13] = (byte) ((len >> 8) & 0xff);
				vad_data[i*8 + 44 + 14] = (byte) ((len >> 16) & 0xff);
				vad_data[i*8 + 44 + 15] = (byte) ((len >> 24) & 0xff);
			}
		}

		// The data chunk follows whatever came before it, so its tag sits at 36 + vad_ofs and its
		// size at 40 + vad_ofs.
		vad_data[vad_ofs + 36] = 'd';
		vad_data[vad_ofs + 37] = 'a';
		vad_data[vad_ofs + 38] = 't';
		vad_data[vad_ofs + 39] = 'a';		
		vad_data[vad_ofs + 40] = (byte) (totalAudioLen & 0xff);
		vad_data[vad_ofs + 41] = (byte) ((totalAudioLen >> 8) & 0xff);
		vad_data[vad_ofs + 42] = (byte) ((totalAudioLen >> 16) & 0xff);
		vad_data[vad_ofs + 43] = (byte) ((totalAudioLen >> 24) & 0xff);
		
		if (RecordFileUtils.DE_BUG){
			System.out.print("\n=========【WriteWaveFileHeader: start of loop】=========");
			System.out.print("\n WriteWaveFileHeader "+" data.length = " + vad_data.length + " totalAudioLen = " +totalAudioLen + " ofs = " + vad_ofs + "\n");

			// Dumps at most the first 160 header bytes as hex, 16 per row.
			for (int i = 0; i <160; i++) {
				if (i< vad_data.length) {

					if (i%16 ==0)
						System.out.printf("\nNo."+"%d:",i);
					System.out.printf(" %02x", vad_data[i]);
				}
			}
			System.out.print("\n=========【WriteWaveFileHeader: end of loop】=========\n");
		}

		out.write(vad_data, 0, 44 + vad_ofs);
	}

	/**
	 * Never throws: an IOException is printed and the method returns, possibly leaving a partial
	 * output file.
	 */
	public static void copyWaveFile(String inFilename,String outFilename, int bufferSize, List<WaveSegment> vad_info, short flag ){

		FileInputStream in;
		FileOutputStream out;
		long longSampleRate = RecordFileUtils.RECORDER_SAMPLERATE;
		int channels = 1;
		// Bytes per second for mono is bits per sample times sample rate divided by 8; for
		// example, 16 bits at 16000 Hz gives 32000.
		long byteRate = RecordFileUtils.RECORDER_BPP * RecordFileUtils.RECORDER_SAMPLERATE * channels/8;
		int curLength = 0;
		int count = 0;
		byte[] data = new byte[bufferSize];
		try {
			if(RecordFileUtils.DE_BUG){
				System.out.print("=========【copyWaveFile: start】=========" + "\n inFilename=("+inFilename+")\n outFilename=("+outFilename+")\n bufferSize="+bufferSize +"\n");
			}
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			// The input's full byte length becomes the header's data size in both branches,
			// including the compressed one.
			long totalAudioLen = in.getChannel().size();
			// 36 is the header bytes after the 8-byte RIFF preamble; writeWavHeader adds the FLLR
			// size on top.
			long totalDataLen = totalAudioLen + 36;

			writeWavHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate, vad_info, flag);

			if ((flag & 1) != 1) {

				int id = 0;

				if(RecordFileUtils.DE_BUG){
					System.out.print("=========【copyWaveFile: before while】=========" +" bufferSize="+bufferSize+ "\n");
				}
				// A read may fill less than the buffer, so only curLength bytes are written on
				// each pass.
				while ((curLength = in.read(data)) != -1) {

					if(RecordFileUtils.DE_BUG){
						System.out.print("=== start of for_loop No."+ id+" data.length="+ data.length + " curLength = "+ curLength +" count = "+ count+ "\n");
						for(int i = 0; i < 160; i++) {
							if (i< data.length) {

								if (i%16 ==0)
									System.out.printf("\nNo."+"%d:",i);
								System.out.printf(" %02x", data[i]);
							}
						}
						System.out.print("\n=== end of for_loop No."+ id+"===\n");
					}

					count += data.length;
					out.write(data, 0, curLength);

					if(RecordFileUtils.DE_BUG) id++;
				}

				if(RecordFileUtils.DE_BUG){
					System.out.print("\n=========【copyWaveFile: end of while "+id+"】=========\n");
				}
			}
			else {
				// Reads with a single call into a 400000-byte buffer. A read that returns nothing,
				// or one that fills the buffer completely, discards the data.
				data = new byte[400000];
				int len = 0;
				byte[] hufData = null;
				try {
					len = in.read(data);
					if (len <= 0 || len >= 400000) {
						data = null;
					} else {
						// Trims to the bytes actually read so the encoder sees no unused buffer
						// tail.
						data = Arrays.copyOf(data, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 只压缩读到的数据
				if (data != null) {
					hufData = HuffmanUtils.HuffmanEncodeByte(data);
				}

				// If encoding failed or was skipped, the output holds only the header.
				if (hufData != null) {
					len = hufData.length;
					out.write(hufData);
				}
			}

			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(RecordFileUtils.DE_BUG){
			System.out.print("=========【copyWaveFile: end】=========" + "\n inFilename=("+inFilename+")\n outFilename=("+outFilename+")\n bufferSize="+bufferSize +"\n");
		}
	}

}
