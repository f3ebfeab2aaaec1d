package jes.pub.runtime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.stereotype.Component;

/**
 * Schedules each bean that has a cron in the setting JES.TASK.<bean name> ("-" is off): a
 * {@link Runnable} is run with the item of the setting JES.TASK.<bean name>.ITEM, any other bean
 * through its method run().
 */
@Component
public class TaskSchedules implements SchedulingConfigurer {

	@Autowired
	private ApplicationContext context;

	@Override
	public void configureTasks(ScheduledTaskRegistrar registrar) {
		for (String name : context.getBeanDefinitionNames()) {
			String cron = JesConfig.getConfigValue("JES.TASK." + name);
			if (cron == null || "-".equals(cron)) {
				continue;
			}
			final Object bean = context.getBean(name);
			final String item = JesConfig.getConfigValue("JES.TASK." + name + ".ITEM");
			java.lang.Runnable job;
			if (bean instanceof Runnable) {
				job = () -> ((Runnable) bean).run(item);
			} else {
				try {
					job = new ScheduledMethodRunnable(bean, "run");
				} catch (NoSuchMethodException e) {
					throw new IllegalStateException("task " + name + " has no method run()", e);
				}
			}
			registrar.addCronTask(job, cron);
		}
	}
}
