/*
 * Records microphone audio to numbered AMR files and plays recordings back, reporting to the Unity
 * object GameMain. init must run first, since every public call posts its work to the UI thread of
 * the stored Activity. startRecord creates the file under <path>/record/local, starts the recorder
 * and begins polling its amplitude every SPACE ms through mHandler. That polling stops by itself
 * once stopRecord has released and cleared mRecorder, and stopRecord then reports the file name
 * with the length in seconds. Playback shares one MediaPlayer, which is replaced on each play
 * call.
 */
package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Calendar;

public class SoundRecorderHelper {

	private static final String TAG = "com.telvotec.x3dgame.lib.SoundRecorderHelper";

	/**
	 * Non-null only while a recording runs; startRecord, stopRecord and updateMicStatus all use it
	 * to tell whether a recording is active.
	 */
	private static MediaRecorder mRecorder;
	private static MediaRecorder mrRecorder; 
	private static MediaPlayer mPlayer;
	
	private static Activity sContext;
	private static final Handler mHandler = new Handler();
	/**
	 * Wall-clock seconds; the reported length is their truncated difference, e.g. start at 100.9 s
	 * and stop at 102.1 s give 102 - 100 = 2.
	 */
	private static int mLastStartSecond;
	private static int mLastStopSecond;
	
	static private File soundFile;
	static private String sTempFileName;
	static private String sTempFilePath;
	
	private static Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();  
		}
	};
	
	private static String mCurFileName = "";
	/**
	 * Starts at 0 when the class loads and is not reset by init, so names run
	 * record_android_0.amr, record_android_1.amr, and so on.
	 */
	private static int mRecordCount;
	
	private static final int mMicNum = 8; //麦图片的数量

	//控制在哪个开始显示录音效果
	private static int BASE = 600;
	//控制更新
	private static int SPACE = 200;
	
	/**
	 * Last level sent to the game; it is kept across recordings, so a level equal to it is not
	 * sent again.
	 */
	private static int pre_db = 0;
	
	public static void init(Activity context)
	{
		sContext = context;
		mCurFileName = "";
	}
	private static String pathName = "";
	public static void setPath(String path) {
		pathName = path;
	}
	/**
	 * The true result only says the work was posted; failures happen later on the UI thread, are
	 * caught and leave mRecorder null.
	 */
	public static  boolean startRecord(String path) {
		
		if(path != null) {
			pathName = path;
		}
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// A recorder left from an earlier start is released and replaced, not stopped,
					// so it sends no finish message.
					if(mRecorder != null) {
						mRecorder.release();
					}
					mRecorder = new MediaRecorder();
					mCurFileName = String.format("record_android_%s.amr", mRecordCount++);
					File	recordDir = new File(pathName+ File.separator + "record"+ File.separator +"local");
					if(!recordDir.exists()){
						// If the folder cannot be created, the recorder is discarded and no
						// recording starts.
						if(!recordDir.mkdirs()) {
							mRecorder.release();
							mRecorder = null;
							return;
						}
					}
					soundFile = new File(pathName+ File.separator + "record"+ File.separator + "local"+ File.separator + mCurFileName);
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mRecorder.setOutputFile(soundFile.getAbsolutePath());
//					  此处开始录音
					mRecorder.prepare();
					mRecorder.start();
					mLastStartSecond = (int)(Calendar.getInstance().getTimeInMillis()/1000);
					
					
					// Starts the volume polling; each run reposts itself while mRecorder is
					// non-null.
					updateMicStatus();
				} catch(Exception e) {
					e.printStackTrace();
					if(mRecorder != null) {
						mRecorder.release();
						mRecorder = null;
					}
				}
			}
		});
		return true;
	}
	

	public static void stopRecord() {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
//					  停止刻录
					if(mRecorder != null) {
						  try {
							  // MediaRecorder.stop throws RuntimeException when no valid audio was
							  // captured, e.g. on a very short recording; catching it here lets
							  // release and the finish message still run.
							  mRecorder.stop();
						  } catch(RuntimeException e) {
							  e.printStackTrace();
						  }
						  mRecorder.release();
//						  恢复刻录为空
						  mRecorder = null; 
						  mLastStopSecond = (int)(Calendar.getInstance().getTimeInMillis()/1000);
						  // The message is the file name, "@", then the seconds, e.g.
						  // "record_android_3.amr@5".
						  UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_OnRecordFinish", mCurFileName+"@"+(mLastStopSecond-mLastStartSecond));
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Same steps and message as stopRecord.
	 */
	public static void stopRecordCompatActivity() {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
//					  停止刻录
					if(mRecorder != null) {
						  try {
							  mRecorder.stop();
						  } catch(RuntimeException e) {
							  e.printStackTrace();
						  }
						  mRecorder.release();
//						  恢复刻录为空
						  mRecorder = null; 
						  mLastStopSecond = (int)(Calendar.getInstance().getTimeInMillis()/1000);
						  UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_OnRecordFinish", mCurFileName+"@"+(mLastStopSecond-mLastStartSecond));
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Only meaningful after stopRecord has run on the UI thread, since the two timestamps are
	 * written there and in startRecord.
	 */
	public static int getRecordSecond() {
		return mLastStopSecond-mLastStartSecond;
	}
	
	private static void updateMicStatus() {
		if (mRecorder != null) {
			try {
				// getMaxAmplitude gives the peak since the previous call, so each poll measures
				// about the last SPACE ms. For example, peak 6000 gives ratio 10, then
				// 20*log10(10) = 20, divided by 4 is level 5. Peak 32767 gives ratio 54, then 34,
				// then 8, clamped to mMicNum-1 = 7. Peaks under 1200 give ratio 0 or 1 and level
				// 0.
				int ratio = mRecorder.getMaxAmplitude() / BASE;
				int db = 0;// 分贝
				if (ratio > 1)
					db = (int)(20 * Math.log10(ratio));
				db = db/4;
				if(db<0)
					db = 0;
				if(db>=mMicNum)
					db = mMicNum-1;
				if(pre_db != db)
				{
					pre_db = db;
					UnityPlayer.UnitySendMessage("GameMain", "SoundRecorderHelper_VolumeChanged", String.valueOf(db));
				}
				// Reposts only after a successful pass; an exception ends the polling for this
				// recording.
				mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static native void nativeOnRecordFinish(boolean success,String fileName,int seconds);
	
	//开始播放录音文件
	public static void playRecord(final String file,final String path)
	{
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The previous player is released even while playing, so a new play call cuts
					// off the current sound.
					if(mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					// Joins path and file with the platform separator, e.g. a record/local folder
					// and "record_android_3.amr".
					mPlayer.setDataSource(path + File.separator + file);
					mPlayer.prepare();
					mPlayer.start();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Same steps as playRecord.
	 */
	public static void playRecordCompatActivity(final String file,final String path)
	{
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if(mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					mPlayer.setDataSource(path + File.separator + file);
					mPlayer.prepare();
					mPlayer.start();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	public static void endRecord() {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Stops the shared player; if no player was ever created, the call throws and
					// is caught below.
					if(mPlayer.isPlaying()) {
						mPlayer.stop();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Same steps as endRecord.
	 */
	public static void endRecordCompatActivity() {
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if(mPlayer.isPlaying()) {
						mPlayer.stop();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
