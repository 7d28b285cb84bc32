/*
 * Pushes logs when the scheduled job starts, calling KioskUtils.pushLogs on the calling thread and
 * returning false so the system treats the job as finished.
 */
package com.fenvinex.rightqkiosk.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.fenvinex.rightqkiosk.tools.KioskUtils;

public class LogsJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        KioskUtils.pushLogs(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
