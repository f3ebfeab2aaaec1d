package jes.pub.runtime;

/**
 * A scheduled task: the scheduler calls run with the task's item, set beside its cron in the
 * settings.
 */
public abstract class Runnable {

	public abstract void run(String item);
}
