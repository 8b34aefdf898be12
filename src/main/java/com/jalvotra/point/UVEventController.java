/*
 * Records a visit marker with the user UUID and current time in the local database, then uploads
 * all stored visitor rows in one request. "fk_100001" marks entering the foreground and
 * "bk_100000" marks leaving it. Rows are deleted only after a successful upload, and only up to
 * the highest id that was read. The request field allows one upload at a time, so a visit recorded
 * while another upload is in flight stays stored until the next call.
 */
package com.jalvotra.point;

import android.support.annotation.VisibleForTesting;

import com.android.volley.Request;
import com.jalvotra.point.data.DBUniqueVisitor;
import com.jalvotra.point.model.UniqueVisitor;
import com.jalvotra.point.remote.PointRemote;
import com.jalvotra.point.remote.ResponseListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UVEventController {

	/**
	 * Null when no upload is pending; the response callback resets it whether or not the upload
	 * succeeded.
	 */
	private Request request;

	@VisibleForTesting
	public boolean reportFkVisit() {
		return reportVisit("fk_100001");
	}

	@VisibleForTesting
	public boolean reportBkVisit() {
		return reportVisit("bk_100000");
	}

	@VisibleForTesting
	public boolean reportVisit(String keyID) {
        if (!PointSDK.enabled) {
            return false;
        }

		UniqueVisitor uniqueVisitor = new UniqueVisitor();
		uniqueVisitor.key = keyID;
		uniqueVisitor.time = new Date().getTime();

		saveVisitor(uniqueVisitor);

		// The read happens after the insert, so the row just saved is part of this upload.
		List<DBUniqueVisitor> unuploadedVisitors = PointSDK.getDataBaseHelper().getUniqueVisitors();

		List<UniqueVisitor> visitors = new ArrayList();
		// Example: stored ids 3, 4 and 7 give maxId 7, so after success rows with _id up to 7 are
		// deleted.
		long maxId = 0;
		for (DBUniqueVisitor visitor : unuploadedVisitors) {
			UniqueVisitor uv = new UniqueVisitor();
			uv.key = visitor.key;
			uv.time = visitor.time;
			if (visitor.id > maxId) {
				maxId = visitor.id;
			}
			visitors.add(uv);
		}

		uploadVisitors(visitors, maxId);
		return true;
	}

	private void saveVisitor(UniqueVisitor uniqueVisitor) {
		DBUniqueVisitor dbUniqueVisitor = new DBUniqueVisitor();
		dbUniqueVisitor.uuid = PointSDK.getHostInfo().getUserUUID();
		dbUniqueVisitor.key = uniqueVisitor.key;
		dbUniqueVisitor.time = uniqueVisitor.time;
		PointSDK.getDataBaseHelper().insertUniqueVisitor(dbUniqueVisitor);
	}

	private void uploadVisitors(List<UniqueVisitor> visitors, final long upToId) {
		// A canceled earlier request also allows a new upload. If one is still in flight, this
		// call uploads nothing and its row waits.
		if (request == null || request.isCanceled()) {
			request = PointRemote.getInstance().uploadUniqueVisitors(visitors, new ResponseListener<String>() {
				@Override
				public void onResponse(boolean success, String responseJson, String errorMessage) {
					if (success) {
						// upToId was fixed when the list was built, so rows inserted while the
						// request was in flight survive the delete.
						clearVisitorsUpTo(upToId);
					}
                    // Cleared on failure too, so the next visit retries with every retained row.
                    request = null;
				}
			});
		}
	}

	private void clearVisitorsUpTo(long upToId) {
		PointSDK.getDataBaseHelper().deleteUniqueVisitors(upToId);
	}
}
