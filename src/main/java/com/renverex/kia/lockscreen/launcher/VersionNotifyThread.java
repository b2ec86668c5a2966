package com.renverex.kia.lockscreen.launcher;

final class VersionNotifyThread extends Thread {

	private VersionFetchTask task;
	
	/**
	 * Constructs the thread.
	 * 
	 * @param task The holder for version listener to be notified.
	 */
	VersionNotifyThread(VersionFetchTask task)
	{
		super();
		this.task = task;
	}

	/**
	 * Parses the current version from the data stream read by the web client
	 * and then notifies the listener with that result.
	 * 
	 * <p> Any exceptions are printed.</p>
	 */
	@Override
	public final void run() {
		try {
			String latestVersion = task.parseVersion();
			// The result may be null; VersionUpdateRunnable then shows the current version.
			if (task.listener != null) {
				task.listener.onVersionFetched(latestVersion);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
