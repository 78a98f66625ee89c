/* Stand-in for Google Play's downloader library: a download's progress. */
package com.google.android.vending.expansion.downloader;

/**
 * Unlike the library's class, not Parcelable.
 */
public class DownloadProgressInfo {
	public long mOverallTotal;
	public long mOverallProgress;
	public long mTimeRemaining; // ms
	public float mCurrentSpeed; // kB/s

	public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
		mOverallTotal = overallTotal;
		mOverallProgress = overallProgress;
		mTimeRemaining = timeRemaining;
		mCurrentSpeed = currentSpeed;
	}
}
