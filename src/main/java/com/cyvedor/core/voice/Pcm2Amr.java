/*
 * Converts raw PCM bytes into the bytes of an AMR file. The platform encoder stream is found by
 * class name and built through reflection around the PCM input, and its whole output is appended
 * after the AMR header.
 */
package com.cyvedor.core.voice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;

public class Pcm2Amr {
	
	public static final String AMR_INPUT_STREAM_CLASS = "android.media.AmrInputStream";
	
	/**
	 * 获取AmrInputStream类
	 * @throws ClassNotFoundException
	 */
	public static Class<?> getAmrInputStreamClass() throws ClassNotFoundException {
		// Throws ClassNotFoundException when the platform has no class of that name.
		return Class.forName(AMR_INPUT_STREAM_CLASS);
	}
	
	/**
	 * 创建AmrInputStream,失败时返回null。
	 * @param inStream：PCM数据输入流
	 */
	public static InputStream createAmrInputStream(InputStream inStream) {
		InputStream stream = null;
		try {
			Class<?> cla = getAmrInputStreamClass();
			Constructor<?> con = cla.getConstructor(InputStream.class);
			// Any failure, whether a missing class, a missing constructor or the constructor
			// throwing, is swallowed and leaves null.
			stream = (InputStream)(con.newInstance(inStream));
		} catch (Exception e) {

		}
		return stream;
	}
	
	/**
	 * pcm转amr
	 */
	public static byte[] pcm2Amr(byte[] pcmArray) {
		InputStream pcmStream;
		try {
			pcmStream = new ByteArrayInputStream(pcmArray);
			// ais is null when the encoder cannot be built; the read below then throws
			// NullPointerException, which the catches here do not take, so it reaches the caller.
			InputStream ais = createAmrInputStream(pcmStream);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
	        byte[] buf = new byte[1024 * 4];
	        // AMR文件头 "#!AMR\n"
	        out.write('#');
	        out.write('!');
	        out.write('A');
	        out.write('M');
	        out.write('R');
	        out.write('\n');
	        while (true) {
	        	int len = ais.read(buf);
	        	// Stops at -1 (end of stream) only: a zero-length read means the encoder has no output ready yet.
	        	if (len < 0) break;
	        	
	            out.write(buf, 0, len);
	        }
	        ais.close();
	        out.flush();
	        // The result is the 6 header bytes followed by everything the encoder produced.
	        return out.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reached only after an IOException, so the caller gets no AMR data.
		return null;
    }
}
