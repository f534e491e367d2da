/*
 * Carries the settings a PlayerEngine reads when it builds and drives its LibVLC instance: stream
 * URL, audio or video mode, context, surface holder and view size, logging, network caching,
 * hardware decoding and pixel format. The engine holds this object from createEngine until
 * stopPlay and reads the surface values again during surface callbacks.
 */
package com.galmeto.engine.play;

import android.content.Context;
import android.view.SurfaceHolder;

public class PlayParameters {

	private String rtmpURL ;
	/**
	 * Compared with PlayerEngine.PLAYMODE_AUDIO to play without video and with PLAYMODE_VIDEO to
	 * allow surface attach and detach.
	 */
	private int playMode ;
	private Context mContext ;
	/**
	 * Used with surfaceViewHeight as the target box that setSurfaceLayout fits the video into.
	 */
	private int surfaceViewWidth ;
	private int surfaceViewHeight ;
	private boolean noLog = false ;
	/**
	 * Resized and given a format by configureSurface, only on releases before ICS.
	 */
	private SurfaceHolder mSurfaceHolder ;
	/**
	 * Handed unchanged to LibVLC's network caching setting; left at 0 unless the caller sets it.
	 */
	private int netWorkCache = 0 ;
	/**
	 * Defaults to true, so hardware decoding stays off unless the caller sets this false.
	 */
	private boolean noHardwareAcceleration = true ;
	/**
	 * PlayerEngine.PLAYER_FORMAT_RGB565 selects the RV16 chroma; the default 0 keeps LibVLC's own
	 * chroma.
	 */
	private int holderFormat = 0 ;
	
	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder;
	}
	public void setSurfaceHolder(SurfaceHolder mSurfaceHolder) {
		this.mSurfaceHolder = mSurfaceHolder;
	}
	public String getRtmpURL() {
		return rtmpURL;
	}
	public void setRtmpURL(String rtmpURL) {
		this.rtmpURL = rtmpURL;
	}
	public int getPlayMode() {
		return playMode;
	}
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}
	public Context getContext() {
		return mContext;
	}
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}
	public int getSurfaceViewWidth() {
		return surfaceViewWidth;
	}
	public void setSurfaceViewWidth(int surfaceViewWidth) {
		this.surfaceViewWidth = surfaceViewWidth;
	}
	public int getSurfaceViewHeight() {
		return surfaceViewHeight;
	}
	public void setSurfaceViewHeight(int surfaceViewHeight) {
		this.surfaceViewHeight = surfaceViewHeight;
	}
	
	/**
	 * When true, LibVLC verbose mode is turned off.
	 */
	public boolean NoLog() {
		return noLog;
	}
	public void setNoLog(boolean noLog) {
		this.noLog = noLog;
	}
	public int getNetWorkCache() {
		return netWorkCache;
	}
	public void setNetWorkCache(int netWorkCache) {
		this.netWorkCache = netWorkCache;
	}
	public boolean noHardwareAcceleration() {
		return noHardwareAcceleration;
	}
	public void setNoHardwareAcceleration(boolean noHardwareAcceleration) {
		this.noHardwareAcceleration = noHardwareAcceleration;
	}
	public int getHolderFormat() {
		return holderFormat;
	}
	public void setHolderFormat(int holderFormat) {
		this.holderFormat = holderFormat;
	}
	
}
