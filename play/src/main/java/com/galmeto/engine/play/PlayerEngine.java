/*
 * Wraps one LibVLC instance that plays a single stream URL described by PlayParameters.
 * createEngine configures and initialises LibVLC and registers MyHandler with its EventHandler;
 * startPlay swaps the media list for one Media built from the URL and plays it. Native events
 * arrive as Messages in MyHandler, which turns them into MEDIA_* codes for the one
 * OnPlayMessageListener. LibVLC also calls back setSurfaceLayout with video sizes; the fitted size
 * goes through the same handler. startPlay and attachSurface do nothing until createEngine
 * succeeds, and stopPlay clears the parameters again.
 */
package com.galmeto.engine.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.HWDecoderUtil;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaList;
import org.videolan.libvlc.NativeCrashHandler;

@SuppressWarnings("unused")
public class PlayerEngine implements IVideoPlayer {
	private final String TAG = "PlayerEngine";
	/**
	 * Set by createEngine and cleared by stopPlay or a failed create; several methods return early
	 * while it is null.
	 */
	private PlayParameters parameters ;
	private LibVLC libvlc;
	private EventHandler mEventHandler;
	
	/**
	 * Time of the last full-buffer report in sendBuffer; 0 means none yet. startPlay resets it
	 * with blockTime.
	 */
	private long loadEndTime = 0  ;
	/**
	 * Counts full-buffer reports that came within 20 seconds of the one before.
	 */
	private int blockTime = 0 ;
	
	/**
	 * Codes passed as the first argument of onPlayMessage; param1 is a SizeData for
	 * SURFACESIZE_CHANGE, a Float percentage for BUFFER_LOADING, a Long time for PLAYER_NOWTIME,
	 * and null for the others.
	 */
	public static final int MEDIA_CONNECT_ERROR = 1 ;
	public static final int MEDIA_END_REACHED = 2 ;
	public static final int MEDIA_SURFACESIZE_CHANGE = 3 ;
	public static final int MEDIA_PLAYER_PLAYING = 4 ;
	public static final int MEDIA_BUFFER_LOADING = 5 ;
	public static final int MEDIA_PLAYER_NOWTIME = 6 ;
	public static final int MEDIA_HARDWARE_ERROR = 7 ;
	public static final int MEDIA_NETWORK_BLOCK = 8 ;
	
	public static final int PLAYMODE_AUDIO = 1 ;
	public static final int PLAYMODE_VIDEO = 2 ;
	
	public static final int PLAYER_LOG_DEBUG = 3;
	public static final int PLAYER_LOG_INFO = 4;
	public static final int PLAYER_LOG_ERROR = 6;
	public static final int PLAYER_LOG_WARN = 5;
	
	/**
	 * Matched against PlayParameters.getHolderFormat to select the RV16 chroma.
	 */
	public static final int PLAYER_FORMAT_RGB565 = 1 ;
	
	
	
	/**
	 * Message.what for size messages from setSurfaceLayout; MyHandler checks it before it reads
	 * any event bundle.
	 */
	private static final int VideoSizeChanged = -1;
	
	public PlayerEngine() {
		
	}
	
	/**
	 * A null param leaves the engine unconfigured. An engine made before is destroyed first.
	 * Exceptions are only logged, never rethrown, and leave no engine behind.
	 */
	public void createEngine( PlayParameters param ) {
		if(param == null)
			return ;
		// Tears down any earlier instance so its handler is removed and its native player released
		// before a new one replaces it.
		destoryEngine();
		
		try {
			
			libvlc = new LibVLC();

			mEventHandler = libvlc.getEventHandler() ;
			
			parameters = param ;
			// Hardware acceleration
			if( parameters.noHardwareAcceleration() ) {
				libvlc.setHardwareAcceleration(0) ;
			}
			else {
				libvlc.setHardwareAcceleration(-1);
				libvlc.setDevHardwareDecoder(-1);
			}
			libvlc.setSubtitlesEncoding("");
			libvlc.setAout(2);
			libvlc.setTimeStretching(false);
			if(param.NoLog()) {
				libvlc.setVerboseMode(false);
			}
			else {
				libvlc.setVerboseMode(true);
			}
			// Frame skipping, deblocking and HTTP reconnect are fixed; only chroma, caching,
			// logging and hardware decoding come from the parameters.
			libvlc.eventVideoPlayerActivityCreated(true);
			libvlc.setFrameSkip(true) ;
			libvlc.setDeblocking(1) ;
			if(param.getHolderFormat() == PLAYER_FORMAT_RGB565)
				libvlc.setChroma("RV16") ;
			libvlc.setNetworkCaching(param.getNetWorkCache()) ;
			libvlc.setHttpReconnect(true);
			NativeCrashHandler.getInstance().setOnNativeCrashListener(nativecrashListener);
			// The video output value depends on whether the device runs Gingerbread or later.
			if (LibVlcUtil.isGingerbreadOrLater())
				libvlc.setVout(2);
			else
				libvlc.setVout(0);

			libvlc.init(param.getContext());

			// Added only after init returns, so a failed init leaves no handler registered.
			mEventHandler.addHandler(mHandler);
			
		} catch (Exception e) {
			Log.e(TAG, e.toString() + "Error creating player!");
			libvlc = null;
			parameters = null;
		}
	}
	
	/**
	 * Removes the handler first so no events reach the listener during teardown, then stops
	 * playback, releases surface and audio output, empties the media list and destroys the
	 * instance.
	 */
	public void destoryEngine() {
		if(mEventHandler != null)
			mEventHandler.removeHandler(mHandler);
		if(libvlc != null) {
			libvlc.stop();
			libvlc.detachSurface() ;
			libvlc.closeAout();
			MediaList list = libvlc.getMediaList();
			list.clear();
			libvlc.destroy();
			libvlc = null;
			
		}
	}
	
	public void startPlay() {
		if(parameters == null)
			return ;
		// Only PLAYMODE_AUDIO plays without video; any other mode value plays with video.
		boolean noVideo = false;
		if (parameters.getPlayMode() == PlayerEngine.PLAYMODE_AUDIO)
			noVideo = true;
		blockTime = 0 ;
		loadEndTime = 0 ;
		// The list is emptied first, so after the add it holds one item and size() - 1 is index 0.
		MediaList list = libvlc.getMediaList();
		list.clear();
		list.add(new Media(libvlc, LibVLC.PathToURI(parameters.getRtmpURL())),noVideo);
		libvlc.playIndex(list.size() - 1);
		Log.i( TAG, "Start PlayerEngine is success!!" ) ;
	}
	
	/**
	 * Same as startPlay() but passes a repeat flag to the media list along with two fixed false
	 * flags.
	 */
	public void startPlay(boolean repeat) {
		if(parameters == null)
			return ;
		boolean noVideo = false;
		if (parameters.getPlayMode() == PlayerEngine.PLAYMODE_AUDIO)
			noVideo = true;
		blockTime = 0 ;
		loadEndTime = 0 ;
		MediaList list = libvlc.getMediaList();
		list.clear();
		Media media = new Media(libvlc, LibVLC.PathToURI(parameters.getRtmpURL()));
		

		list.add(media, noVideo, false, false, repeat);
		libvlc.playIndex(list.size() - 1) ;
		Log.i( TAG, "Start PlayerEngine is success!!" ) ;
	}
	
	public void pause() {
		if(libvlc != null)
			libvlc.pause();
	}
	
	public void play() {
		if(libvlc != null)
			libvlc.play();
	}
	
	/**
	 * Returns LibVLC's length for the current media, or 0 with no engine.
	 */
	public long getDuration() {
		if(libvlc != null)
			return libvlc.getLength();
		return 0 ;
	}
	
	public void setPlayTime( long time ) {
		if(libvlc != null)
			libvlc.setTime(time);
	}

	/**
	 * Clears parameters, so startPlay, attachSurface and setSurfaceLayout do nothing until
	 * createEngine runs again. The stream is stopped also while buffering or paused; the surface is
	 * detached only while playing in video mode.
	 */
	public void stopPlay() {
		// Read before stop, because the surface detach below depends on whether playback was
		// running.
		boolean playing = libvlc.isPlaying();
		libvlc.stop();
		if (playing) {
			if( parameters.getPlayMode() == PlayerEngine.PLAYMODE_VIDEO)
				libvlc.detachSurface() ;
		}
		parameters = null ;
		Log.i( TAG, "Stop PlayerEngine is success!!" ) ;
	}
	
	/**
	 * Based on the device's detected hardware decoder, not on the parameter setting; false with no
	 * engine.
	 */
	public boolean isHardwareAcceleration() {
		if (libvlc == null)
			return false;
		final HWDecoderUtil.Decoder dec = HWDecoderUtil.getDecoderFromDevice();
		return (dec != HWDecoderUtil.Decoder.NONE && dec != HWDecoderUtil.Decoder.UNKNOWN);
	}
	
	/**
	 * Returns 0 with no engine or no stats.
	 */
	public int getInputBitrate() {
		if(libvlc != null) {
			Map<String, Object> stats = libvlc.getStats();
			if(stats != null) {
				// The stat is scaled by 8000, e.g. 0.25 gives 2000.
				float inputBitrate = (Float) stats.get("inputBitrate")*8000;
				return (int) inputBitrate;
			}
		}
		return 0 ;
	}

	/**
	 * Passes this engine as the IVideoPlayer, so LibVLC calls back setSurfaceLayout and
	 * configureSurface; nothing happens outside video mode.
	 */
	public void attachSurface( Surface surface ) {
		if( libvlc != null && parameters != null && parameters.getPlayMode() == PlayerEngine.PLAYMODE_VIDEO)
			libvlc.attachSurface(surface, this);
	}
	
	public void detachSurface() {
		if(libvlc != null) {
			libvlc.detachSurface();
		}
	}
	
	/**
	 * Only logs a native crash; the listener is not told.
	 */
	private NativeCrashHandler.OnNativeCrashListener nativecrashListener = new NativeCrashHandler.OnNativeCrashListener() {
		@Override
		public void onNativeCrash() {
			Log.e( TAG, "nativecrash" ) ;
		}
	} ;
	
	/**
	 * Forwards the percentage, then counts full-buffer reports. Example: reports of 100 at 0 s, 10
	 * s and 25 s give gaps of 10 s and 15 s, both within 20 s, so blockTime reaches 2 and
	 * MEDIA_NETWORK_BLOCK is sent. A gap over 20 s resets the count. The count is cleared only
	 * when the block message is sent.
	 */
	public void sendBuffer( float buffer ) {
		if(mOnMessageListener != null)
			mOnMessageListener.onPlayMessage(MEDIA_BUFFER_LOADING, buffer, null) ;
		if(buffer >= 100 ) {
			long nowTime = System.currentTimeMillis() ;
			if(loadEndTime == 0) {
				loadEndTime = nowTime ;
			}
			else {
				long time = nowTime - loadEndTime ;
				if(time <= 20*1000) {
					blockTime += 1 ;
				}
				else {
					blockTime = 0 ;
				}
				loadEndTime = nowTime ;
				if(blockTime >= 2 && mOnMessageListener != null) {
					Log.e(TAG, "network is block!!") ;
					mOnMessageListener.onPlayMessage(MEDIA_NETWORK_BLOCK, null, null);
					blockTime = 0 ;
				}
			}
		}
	}

	/**
	 * Created on the thread that constructs the engine and uses that thread's Looper, so listener
	 * calls run there.
	 */
	private Handler mHandler = new MyHandler(
			this);
	
	/**
	 * Static and holding only a weak reference, so queued messages do not keep the engine
	 * reachable.
	 */
	public static class MyHandler extends Handler {
    	public WeakReference<PlayerEngine> mOwner;
    	
		public MyHandler( PlayerEngine owner) {
			mOwner = new WeakReference<>(owner);
		}
		
		@Override
		public void handleMessage(Message msg) {
			try {
				if (mOwner == null)
					return ;
				PlayerEngine player = mOwner.get();
				// Size messages carry SizeData in obj, not a Bundle, so they are handled before
				// the bundle lookup.
				if(msg.what == PlayerEngine.VideoSizeChanged) {
					Log.e("VideoSizeChanged", "size change VideoSizeChanged");
					if(player != null && player.mOnMessageListener != null) {
						Log.e("VideoSizeChanged", "size change success");
						player.mOnMessageListener.onPlayMessage(MEDIA_SURFACESIZE_CHANGE, msg.obj, null) ;
					}
					return;
				}
				
				Bundle b = msg.getData();
				if (b == null)
					return;
				
				// LibVLC events put the event id under "event"; time and buffering values are
				// under "data" as long and float.
				switch (b.getInt("event")) {
				case EventHandler.MediaPlayerEncounteredError:
					if(player != null && player.mOnMessageListener != null)
						player.mOnMessageListener.onPlayMessage(MEDIA_CONNECT_ERROR, null, null);
					break;
				case EventHandler.MediaPlayerPlaying:
					if(player.mOnMessageListener != null)
						player.mOnMessageListener.onPlayMessage(MEDIA_PLAYER_PLAYING, null, null) ;
					break;
				case EventHandler.MediaPlayerEndReached:
					if(player.mOnMessageListener != null)
						player.mOnMessageListener.onPlayMessage(MEDIA_END_REACHED, null, null) ;
					
					break;
				case EventHandler.MediaPlayerTimeChanged:
					if(player.mOnMessageListener != null)
					{
						long nowTime = b.getLong("data") ;
						player.mOnMessageListener.onPlayMessage(MEDIA_PLAYER_NOWTIME, nowTime, null) ;
					}
					break ;
				case EventHandler.MediaPlayerBuffering:
					if(player.mOnMessageListener != null) {
						float buffer = b.getFloat("data") ;
						player.mOnMessageListener.onPlayMessage(MEDIA_BUFFER_LOADING, buffer, null) ;
					}
					break ;
				case EventHandler.HardwareAccelerationError:
					if(player.mOnMessageListener != null)
						player.mOnMessageListener.onPlayMessage(MEDIA_HARDWARE_ERROR, null, null) ;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fits the video into the surface view size by taking the smaller of the two axis scales.
	 * Example: surface 1280x720, visible and full size 640x480: scale x 2.0 and y 1.5, so y is
	 * used, giving ceil(960 + 0.5) = 961 wide and ceil(720 + 0.5) = 721 high.
	 */
	@Override
	public void setSurfaceLayout(int width, int height, int visible_width,
			int visible_height, int sar_num, int sar_den) {
		if(parameters == null)
			return ;
		int surfaceWidth = parameters.getSurfaceViewWidth() ;
		int surfaceHeight = parameters.getSurfaceViewHeight() ;
		double fscalex = 0, fscaleY = 0 ;
		SizeData data = new SizeData() ;
		data.videoHeight = height ;
		data.videoWidth = width ;
		fscalex = (double)surfaceWidth/visible_width ;
		fscaleY = (double)surfaceHeight/visible_height ;
		if(fscalex > fscaleY) {
			data.visibleHeight = (int) Math.ceil(height*fscaleY+0.5);
			data.visibleWidth = (int) Math.ceil(width*fscaleY+0.5) ;
		}
		else {
			data.visibleHeight = (int) Math.ceil(height*fscalex+0.5);
			data.visibleWidth = (int) Math.ceil(width*fscalex+0.5);
		}
		Message message = new Message() ;
		message.what = VideoSizeChanged ;
		message.obj = data ;
		// Drops any size message still queued, so only the latest size reaches the listener.
		mHandler.removeMessages(VideoSizeChanged);
		mHandler.sendMessage(message) ;
		Log.e(TAG, "size change width = " + width + " height = " + height + "  visible_width=" + visible_width + " visible_height=" + visible_height
				+ "  surfaceHeight=" + surfaceHeight + "  surfaceWidth=" + surfaceWidth);
		Log.e(TAG, "size change setSurfaceLayout") ;
	}

	/**
	 * Carries the decoder's full video size and the fitted size from setSurfaceLayout as param1 of
	 * MEDIA_SURFACESIZE_CHANGE.
	 */
	public class SizeData {
		public int videoWidth ;
		public int videoHeight ;
		public int visibleWidth ;
		public int visibleHeight ;
	}
	
	/**
	 * Acts only before ICS with a non-null surface, sizing the parameters' SurfaceHolder; returns
	 * -1 otherwise, 0 when either dimension is zero, and 1 once the holder is sized.
	 */
	@Override
	public int configureSurface(Surface surface, int width, int height, int hal) {
		Log.d(TAG, "configureSurface: width = " + width + ", height = " + height + "   hal = " + hal) ;
		if(!LibVlcUtil.isICSOrLater() && surface != null) {
			if(width*height == 0)
				return 0;
			if( hal != 0)
				parameters.getSurfaceHolder().setFormat(hal);
			Log.d(TAG, "---------------configureSurface end!");
			parameters.getSurfaceHolder().setFixedSize(width, height);
		}
		else {
			return -1;
		}
		return 1 ;
		
	}

	/**
	 * Does nothing here; hardware errors reach the listener through MyHandler as
	 * MEDIA_HARDWARE_ERROR.
	 */
	@Override
	public void eventHardwareAccelerationError() {

	}
	
	

	/**
	 * Ignores its arguments and returns 0, as do the other deprecated methods below or do nothing.
	 */
	@Deprecated
	public int SetViewPort(int vcenginehandle, ViewPort param) {
		return 0;
	}

	@Deprecated
	public int AudioDisable(int vcenginehandle, boolean bdisable) {
		return 0;
	}

	@Deprecated
	public int VideoDisable(int vcenginehandle, boolean bdisable) {
		return 0;
	}

	@Deprecated
	public int PlayControl(int vcenginehandle, long ctrlCode, long para1) {
		return 0;
	}

	@Deprecated
	public void videoDisableEx(int vcenginehandle, boolean bdisable) {
		
	}
	
	@Deprecated
	public void resetDisplayEx(int vcenginehandle) {
		
	}
	
	@Deprecated
	public void stopThread() {
		
	}
	
	/**
	 * In every call in this class param2 is null.
	 */
	public interface OnPlayMessageListener {
		public void onPlayMessage(int playmessage, Object param1, Object param2) ;
	}
	
	private OnPlayMessageListener mOnMessageListener = null ;
	
	/**
	 * Only one listener is kept; a new one replaces the old, and null stops all messages.
	 */
	public final void setOnMessageListener(final OnPlayMessageListener messageListener)
    {
        mOnMessageListener = messageListener ;
    }

	/**
	 * Does nothing; size changes go through setSurfaceLayout.
	 */
	public void setSurfaceSize(int width, int height, int visible_width,
			int visible_height, int sar_num, int sar_den) {

	}
}
