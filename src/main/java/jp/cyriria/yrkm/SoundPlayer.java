/*
 * Plays audio on three static channels: looping background music and one-shot voice, each on its
 * own MediaPlayer, and short effects on a SoundPool. The MediaPlayer channels go init, load, play.
 * Load resets the player, sets a file from private storage via MainActivity.getFullPath or, if
 * allowed, an asset, then prepares it synchronously. Effects need seInit first; sePlay starts a
 * sample or, while it is still loading, queues its id in a five-slot wait list that the
 * load-complete listener drains. Started effects are kept in a five-entry ring so seStop and
 * seStopAll can find them.
 */
package jp.cyriria.yrkm;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

/**
 * 音楽再生制御.
 */
public class SoundPlayer {

	// SE最大同時再生数
	private static final int SOUD_POOL_NUM = 5;

	// BGM
	private static MediaPlayer _mpBgm = null;
	/**
	 * Cached for bgmGetVolume; changed only while a player exists, and reset to 1.0f by every
	 * bgmLoad; the voice volume below follows the same rules.
	 */
	private static float _bgmVolume = 1.0f;

	// VOICE
	private static MediaPlayer _mpVoice = null;
	private static float _voiceVolume = 1.0f;

	// SE
	private static SoundPool _soundPool = null;
	/**
	 * Applied to both channels whenever an effect starts, including deferred starts from the load
	 * listener; changing it leaves streams already playing as they are.
	 */
	private static float _seVolume = 1.0f;
	private static final int D_SE_LOAD_WAIT_MAX = SOUD_POOL_NUM;
	/**
	 * Sample ids waiting to play once loaded, with -1 marking a free slot; sized to SOUD_POOL_NUM,
	 * so at most five different samples wait at once.
	 */
	private static int[]	 _seLoadComletedPlay = new int[D_SE_LOAD_WAIT_MAX];
	private static final int D_SE_STREAM_ID_LIST = 5;
	/**
	 * Ring of the last five started effects, each row holding {sampleId, streamId}; a 0 sample id
	 * marks an empty or already stopped row.
	 */
	private static int[][]	 _seStreamIdList = new int[D_SE_STREAM_ID_LIST][2];
	/**
	 * Next ring row to write; after five starts it wraps and overwrites the oldest row, so that
	 * stream can no longer be stopped by id.
	 */
	private static int 		 _seStreamIndex = 0;

	/**
	 * Releases any existing player before creating a new one, so repeated calls leave no player
	 * behind; bgmLoad does nothing until this has run.
	 */
	public static void bgmInit() {
		Log.d("yurukami", "bgm初期化");
		if( _mpBgm != null ) {
			_mpBgm.reset();
			_mpBgm.release();
			_mpBgm = null;
		}
		_mpBgm = new MediaPlayer();
		_mpBgm.setAudioStreamType( AudioManager.STREAM_MUSIC );
	}

	/**
	 * Expects bgmLoad to have prepared the player; looping is set on every call, so the track
	 * repeats until paused or stopped.
	 */
	public static void bgmPlay() {
		Log.d("yurukami", "SoundPlayer.java:bgmPlay");
		if( _mpBgm != null ) {
			_mpBgm.setLooping( true );
			_mpBgm.start();
		}
	}

	/**
	 * Private storage is tried first, assets only when the file is absent there and bCheckAssets
	 * is true. With neither, no source is set and prepare throws IllegalStateException, which like
	 * every exception here is only printed, so callers get no sign of failure.
	 */
	public static void bgmLoad(String filePath, boolean bCheckAssets ) {
		Log.d("yurukami", "SoundPlayer.java:bgmLoad:" + filePath);
		if( _mpBgm != null ) {
			_mpBgm.reset();
			String fullpath = MainActivity.getFullPath(filePath);
			if (fullpath != null) {
				Log.d("yurukami", "BGM読み込み:" + fullpath);
				try {
					_mpBgm.setDataSource(fullpath);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// private領域に無ければassetファイルを参照する
				if( bCheckAssets ) {
					AssetFileDescriptor afd = MainActivity.getAssetFileDescriptor( filePath );
					Log.d("yurukami", "BGM読み込み:" + filePath + " from assets.");
					try {
						_mpBgm.setDataSource( afd.getFileDescriptor() , afd.getStartOffset(), afd.getLength());
						afd.close();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// BGM再生準備
			try {
				// Synchronous, so the calling thread blocks until the source is ready to play.
				_mpBgm.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			_bgmVolume = 1.0f;
		}
	}

	public static void bgmRelease() {
		Log.d("yurukami", "SoundPlayer.java:bgmRelease:");

		if( _mpBgm != null ) {
			_mpBgm.reset();
			_mpBgm.release();
			_mpBgm = null;
		}
	}

	/**
	 * Position in milliseconds, passed straight to MediaPlayer.seekTo; ignored without a player.
	 */
	public static void bgmSeekTo(int pernissecond) {
		Log.d("yurukami", "SoundPlayer.java:bgmSeekTo:" + pernissecond);

		if( _mpBgm != null ) {
			_mpBgm.seekTo( pernissecond );
		}
	}

	public static int bgmGetCurrentPosition() {
		int ret = 0;
		if( _mpBgm != null ) {
			ret = _mpBgm.getCurrentPosition();
		}
		return ret;
	}
	public static void bgmPause() {
		Log.d("yurukami", "SoundPlayer.java:bgmPause:");

		if( _mpBgm != null ) {
			_mpBgm.pause();
		}
	}

	/**
	 * After stop, MediaPlayer must be prepared again before it can start, and bgmPlay does not
	 * prepare, so call bgmLoad before playing again.
	 */
	public static void bgmStop() {
		Log.d("yurukami", "SoundPlayer.java:bgmStop:");

		if( _mpBgm != null ) {
			_mpBgm.stop();
		}
	}

	public static boolean bgmIsPlay() {
		Log.d("yurukami", "SoundPlayer.java:bgmIsPlay:");
		boolean ret = false;
		if( _mpBgm != null) {
			ret = _mpBgm.isPlaying();
		}
		return ret;
	}
	public static boolean bgmIsCreated() {
		return ( _mpBgm != null );
	}
	/**
	 * Without a player the value is not even cached, so bgmGetVolume keeps returning the old one;
	 * the same level goes to both channels.
	 */
	public static void bgmSetVolume(float vol) {
		Log.d("yurukami", "SoundPlayer.java:bgmSetVolume:" + vol);
		if( _mpBgm != null ) {
			_bgmVolume = vol;
			_mpBgm.setVolume( vol , vol );
		}
	}
	public static float bgmGetVolume() {
		Log.d("yurukami", "SoundPlayer.java:bgmGetVolume:" + _bgmVolume);
		return _bgmVolume;
	}
	public static int bgmGetDuration() {
		Log.d("yurukami", "SoundPlayer.java:bgmGetDuration:");
		int ret = 0;
		if( _mpBgm != null ) {
			ret = _mpBgm.getDuration();
		}
		return ret;
	}
	
	public static void voiceInit() {
		Log.d("yurukami", "voice初期化");
		if( _mpVoice != null ) {
			_mpVoice.reset();
			_mpVoice.release();
			_mpVoice = null;
		}
		_mpVoice = new MediaPlayer();
		_mpVoice.setAudioStreamType( AudioManager.STREAM_MUSIC );
	}

	public static void voicePlay() {
		Log.d("yurukami", "SoundPlayer.java:voicePlay");

		if( _mpVoice != null ) {
			_mpVoice.setLooping( false );
			_mpVoice.start();
		}
	}

	/**
	 * Same lookup order, asset fallback and print-only error handling as bgmLoad, on the separate
	 * voice player.
	 */
	public static void voiceLoad(String filePath, boolean bCheckAssets ) {
		Log.d("yurukami", "SoundPlayer.java:voiceLoad:" + filePath);

		if( _mpVoice != null ) {
			_mpVoice.reset();
			String fullpath = MainActivity.getFullPath(filePath);
			if (fullpath != null) {
				Log.d("yurukami", "VOICE読み込み:" + fullpath);
				try {
					_mpVoice.setDataSource(fullpath);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// private領域に無ければassetファイルを参照する
				if( bCheckAssets ) {
					AssetFileDescriptor afd = MainActivity.getAssetFileDescriptor( filePath );
					Log.d("yurukami", "VOICE読み込み:" + filePath + " from assets.");
					try {
						_mpVoice.setDataSource( afd.getFileDescriptor() , afd.getStartOffset(), afd.getLength());
						afd.close();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// VOICE再生準備
			try {
				_mpVoice.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			_voiceVolume = 1.0f;
		}
	}

	public static void voiceRelease() {
		Log.d("yurukami", "SoundPlayer.java:voiceRelease:");

		if( _mpVoice != null ) {
			_mpVoice.reset();
			_mpVoice.release();
			_mpVoice = null;
		}
	}

	public static void voicePause() {
		Log.d("yurukami", "SoundPlayer.java:voicePause:");

		if( _mpVoice != null ) {
			_mpVoice.pause();
		}
	}

	public static void voiceStop() {
		Log.d("yurukami", "SoundPlayer.java:voiceStop:");

		if( _mpVoice != null ) {
			_mpVoice.stop();
		}
	}

	public static boolean voiceIsPlay() {
		Log.d("yurukami", "SoundPlayer.java:voiceIsPlay:");
		boolean ret = false;
		if( _mpVoice != null) {
			ret = _mpVoice.isPlaying();
		}
		return ret;
	}
	public static boolean voiceIsCreated() {
		return ( _mpVoice != null );
	}
	public static void voiceSetVolume(float vol) {
		Log.d("yurukami", "SoundPlayer.java:voiceSetVolume:" + vol);
		if( _mpVoice != null ) {
			_voiceVolume = vol;
			_mpVoice.setVolume( vol , vol );
		}
	}
	public static float voiceGetVolume() {
		Log.d("yurukami", "SoundPlayer.java:voiceGetVolume:" + _voiceVolume);
		return _voiceVolume;
	}
	public static int voiceGetDuration() {
		Log.d("yurukami", "SoundPlayer.java:voiceGetDuration:");
		int ret = 0;
		if( _mpVoice != null ) {
			ret = _mpVoice.getDuration();
		}
		return ret;
	}
	// SE
	public static void seInit() {
		Log.d("yurukami", "SoundPlayer.java:seInit:");

		// SEで利用するサウンドプール生成
		for( int i = 0 ;i < D_SE_LOAD_WAIT_MAX ; i++ ) {
			// Clears pending requests so ids queued before an earlier seRelease don't fire on the
			// new pool.
			_seLoadComletedPlay[i] = -1;
		}
		// Up to SOUD_POOL_NUM streams play at once. The listener is set right after
		// creation, before any seLoad, so no completion is missed.
		_soundPool = new SoundPool( SOUD_POOL_NUM , AudioManager.STREAM_MUSIC, 0 );
		// Called for each finished load; it starts the sample only if sePlay queued its id, so
		// plain preloads stay silent. The status argument is not checked.
		_soundPool.setOnLoadCompleteListener( new SoundPool.OnLoadCompleteListener(){
			@Override
			public void onLoadComplete( SoundPool soundPool, int sampleId, int status ){
				Log.d("yurukami", "SoundPlayer.java:onLoadComplete:" + sampleId );
				for(int i = 0 ; i < D_SE_LOAD_WAIT_MAX ; i++){
					if( _seLoadComletedPlay[i] == sampleId ){
						Log.d("yurukami", "SoundPlayer.java:onLoadComplete:play" + sampleId );
						// Uses _seVolume as it is now, not as it was at the sePlay call; priority
						// 0, no loop, normal rate.
						int streamId = soundPool.play( sampleId , _seVolume , _seVolume , 0 , 0 , 1.0F );

						_seLoadComletedPlay[i] = -1;
						
						_seStreamIdList[_seStreamIndex][0] = sampleId;
						_seStreamIdList[_seStreamIndex][1] = streamId;
						// Adding the size before the modulo does not change the result for the
						// non-negative index: from 4, (4 + 1 + 5) % 5 = 0.
						_seStreamIndex = ( _seStreamIndex + 1 + D_SE_STREAM_ID_LIST ) % D_SE_STREAM_ID_LIST;
						break;
					}
				}
			}
		});
	}

	/**
	 * Afterwards every SE call except seSetVolume and geGetVolume does nothing until seInit runs
	 * again; the stream ring is left as it is.
	 */
	public static void seRelease() {
		Log.d("yurukami", "SoundPlayer.java:seRelease:");

		if( _soundPool != null ) {
			_soundPool.release();
			_soundPool = null;
		}
		for( int i = 0 ;i < D_SE_LOAD_WAIT_MAX ; i++ ) {
			_seLoadComletedPlay[i] = -1;
		}
	}

	/**
	 * Returns the SoundPool sample id, or 0 with no pool, with the file absent from private
	 * storage and bCheckAssets false, or when loading throws. The id may not be playable yet;
	 * sePlay covers that by queuing.
	 */
	public static int seLoad( String soundfile ,boolean bCheckAssets ) {
		int soundID = 0;
		if( _soundPool != null ) {
			String fullpath = MainActivity.getFullPath(soundfile);
			if (fullpath != null) {
				Log.d("yurukami", "SoundPlayer.java:seLoad:" + fullpath );
				try {
					soundID = _soundPool.load( fullpath, 0 );
				} catch (Exception e) {
					Log.e("yurukami", "error: " + e.getMessage(), e);
				}
			} else {
				// private領域に無ければassetファイルを参照する
				if( bCheckAssets ) {
					AssetFileDescriptor afd = MainActivity.getAssetFileDescriptor( soundfile );
					Log.d("yurukami", "SoundPlayer.java:seLoad:" + soundfile + " from assets." );
					try {
						soundID = _soundPool.load( afd, 0 );
						afd.close();
					} catch (Exception e) {
						Log.e("yurukami", "error: " + e.getMessage(), e);
					}
				}
			}
		}
		return soundID;
	}

	/**
	 * SoundPool.play returns 0 when the sample cannot start yet. Example: seLoad returns 3 and
	 * sePlay(3) follows at once; play gives 0, slot 0 becomes 3, and when onLoadComplete reports 3
	 * the listener starts it and frees slot 0.
	 */
	public static void sePlay(int soundID ) {
		Log.d("yurukami", "SoundPlayer.java:sePlay:" + soundID );

		if( _soundPool != null ) {
			int playId = _soundPool.play( soundID , _seVolume , _seVolume , 0 , 0 , 1.0F );
			if( 0 == playId )
			{
				Log.d("yurukami", "SoundPlayer.java:onLoadComplete:Wait:" + soundID );

				// 再生準備が整っていない場合は、ロード完了後に再生するよう登録しておく
				for( int i = 0 ;i < D_SE_LOAD_WAIT_MAX ; i++ ) {
					// Takes the first slot that is free or already holds this id; if all five hold
					// other ids, the request is dropped.
					if( _seLoadComletedPlay[i] == -1 || _seLoadComletedPlay[i] == soundID ) {
						_seLoadComletedPlay[i] = soundID;
						Log.d("yurukami", "SoundPlayer.java:onLoadComplete:REGIST:" + i );
						break;
					}
				}
			} else {
				Log.d("yurukami", "SoundPlayer.java:sePlay now[" + _seStreamIndex + "]=" + playId );

				_seStreamIdList[_seStreamIndex][0] = soundID;
				_seStreamIdList[_seStreamIndex][1] = playId;
				_seStreamIndex = ( _seStreamIndex + 1 + D_SE_STREAM_ID_LIST ) % D_SE_STREAM_ID_LIST;
			}
		}
	}

	public static void seUnload(int soundID) {
		Log.d("yurukami", "SoundPlayer.java:seUnload:" + soundID );

		if( _soundPool != null ) {
			_soundPool.unload( soundID );
		}
	}

	public static float geGetVolume() {
		Log.d("yurukami", "SoundPlayer.java:seGetVolume:" );
		return _seVolume;
	}
	public static void seSetVolume(float vol) {
		Log.d("yurukami", "SoundPlayer.java:seSetVolume:" + vol );
		_seVolume = vol;
	}
	/**
	 * A request still waiting for its load is cancelled first and the method returns, so an
	 * already playing stream of that id keeps playing. Otherwise each ring row with this id is
	 * cleared and its stream stopped.
	 */
	public static void seStop( int soundID ) {
		Log.d("yurukami", "SoundPlayer.java:seStop:" + soundID );

		if( _soundPool != null ) {
			// 再生準備が整ってない場合の エンキュー STOP対応
			for( int i = 0 ;i < D_SE_LOAD_WAIT_MAX ; i++ ) {
				if( _seLoadComletedPlay[i] == soundID ) {
					_seLoadComletedPlay[i] = -1;
					Log.d("yurukami", "SoundPlayer.java:onLoadComplete:STOP:" + i );
					return;
				}
			}
			for( int i = 0 ;i < D_SE_STREAM_ID_LIST ; i++ ) {
				if( _seStreamIdList[i][0] == soundID ) {

					_seStreamIdList[i][0] = 0;
					int playId = _seStreamIdList[i][1];
					Log.d("yurukami", "SoundPlayer.java:_seStreamIdList:STOP:[" + i + "]=" + playId );

					_soundPool.stop( playId );
				}
			}
		}
	}

	/**
	 * Empties the wait list, then stops every ring row whose sample id is not 0; unlike seStop it
	 * does both steps.
	 */
	public static void seStopAll() {
		Log.d("yurukami", "SoundPlayer.java:seStopAll");
		if( _soundPool != null ) {
			// 再生準備が整ってない場合の エンキュー STOP対応
			for(int i = 0 ; i < D_SE_LOAD_WAIT_MAX ; i++ ) {
				if( _seLoadComletedPlay[i] != -1 ){
					_seLoadComletedPlay[i] = -1;
					Log.d("yurukami", "SoundPlayer.java:onLoadComplete:STOP:" + i );
				}
			}
			for(int i = 0 ; i < D_SE_STREAM_ID_LIST ; i++ ) {
				if( _seStreamIdList[i][0] != 0 ){
					
					_seStreamIdList[i][0] = 0;
					int playId = _seStreamIdList[i][1];
					
					Log.d("yurukami", "SoundPlayer.java:_seStreamIdList:STOP:[" + i + "]=" + playId );
					_soundPool.stop( playId );
				}
			}
		}
	}
}
