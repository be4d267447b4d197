/*
 * Schedules the worker that sends radar logs, but only when the configuration enables it. The
 * request is built for that worker class with a fixed unique id and a network constraint, then
 * handed to the located work scheduler.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

public class SetUpSendRadarLogs implements SetUp {


	@Override
	public void setUp(MailApplication app) {
		Configuration conf = ConfigurationRepository.from(app).getConfiguration();
		if (!conf.isSendRadarLogsEnabled()) {
			return;
		}
		WorkRequest request = new WorkRequest.Builder<>(SendRadarLogsWorker.class, "SendRadarLogsWorkerUniqueId")
			.setConstraints(WorkRequest.Constraints.NETWORK)
			.build();
		Locator.locate(app, WorkScheduler.class).schedule(request);
	}
}
