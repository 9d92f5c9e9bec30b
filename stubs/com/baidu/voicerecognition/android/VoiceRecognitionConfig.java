/*
 * Stand-in for the Baidu voice recognition client (com.baidu.voicerecognition.android). Recognition is
 * a server's work and is not rebuilt: this records from Android's AudioRecord and reports what a
 * client reports, with an empty result list, as nothing here recognises speech.
 */
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {
	private int sampleRate = 8000;
	private boolean voicePower = false;
	private String language;
	private boolean enableCompress;
	private int speechMode, resourceType;

	public void setLanguage(String language) { this.language = language; }

	public void setmEnableCompress(boolean enable) { this.enableCompress = enable; }

	public void setSpeechMode(int mode) { this.speechMode = mode; }

	public void setResourceType(int type) { this.resourceType = type; }

	public void setSampleRate(int rate) { this.sampleRate = rate; }

	public int getSampleRate() { return sampleRate; }

	public void enableVoicePower(boolean enable) { this.voicePower = enable; }
}
