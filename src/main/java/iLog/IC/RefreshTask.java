/*
 * Runnable that scrolls the indexList activity to today when run.
 */
package iLog.IC;

final class RefreshTask
implements Runnable{

	final indexList activity;
	
	RefreshTask(indexList activity){
		this.activity = activity;
	}

	public final void run() {
		activity.scrollToToday();
	}
}
