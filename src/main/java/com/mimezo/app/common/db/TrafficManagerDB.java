/*
 * Stores per-app traffic records and daily mobile-data totals in a DbUtils database that the
 * constructor creates from the context. Each read builds SQL from today's Calendar date, copies
 * the result rows into new beans, and, for the month and before-today views, merges rows per uID
 * through quchong and sorts them by total, largest first. The save methods update or insert: they
 * look up a row with the same date (and uID for apps) and overwrite its counters, or insert a new
 * row if none exists. Every read compares the stored month with Calendar.MONTH, which counts from
 * zero, so saved beans must number months the same way for the date filters to match. Each method
 * catches its exception and prints the stack trace, so a failed read returns whatever list it had
 * built up to that point.
 */
package com.mimezo.app.common.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.mimezo.app.bean.Traffic3GBean;
import com.mimezo.app.bean.TrafficAppInfo;
import com.mimezo.app.bean.TrafficAppInfoInit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrafficManagerDB {
	/**
	 * The single database handle that every method in this class uses. It is created once in the
	 * constructor.
	 */
	private DbUtils mDbUtils = null;
	private Context mContext;

	public TrafficManagerDB(Context mContext) {
		this.mContext = mContext;
		mDbUtils = DbUtils.create(mContext);
	}

	/**
	 * Inserts the bean with no check for an existing row, so calling this again with the same data
	 * adds a duplicate row.
	 */
	public void saveInitAppInfo(TrafficAppInfoInit appInfoInit) {
		try {
			mDbUtils.save(appInfoInit);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<TrafficAppInfoInit> getInitAppInfo() {
		// The list starts out empty, so if the query throws, the caller still gets an empty list.
		// A successful query replaces it with the findAll result.
		List<TrafficAppInfoInit> tempBean = new ArrayList<TrafficAppInfoInit>();
		try {
			tempBean = mDbUtils.findAll(Selector
					.from(TrafficAppInfoInit.class));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tempBean;
	}

	/**
	 * Updates or inserts, keyed on year, month, day and uID. The incoming counters replace the
	 * stored values; they are not added to them.
	 */
	public void saveNewAppInfo(TrafficAppInfo appInfo) {
		try {
			TrafficAppInfo tempBean = mDbUtils.findFirst(Selector
					.from(TrafficAppInfo.class)
					.where("year", "=", appInfo.getYear())
					.and("month", "=", appInfo.getMonth())
					.and("day", "=", appInfo.getDay())
					.and("uID", "=", appInfo.getuID()));
			if (tempBean != null) {
				tempBean.setUpload(appInfo.getUpload());
				tempBean.setDownload(appInfo.getDownload());
				tempBean.setTotal(appInfo.getTotal());
				// Each update call writes one named column of the same row. If a later call fails,
				// the earlier columns stay written.
				mDbUtils.update(tempBean, "upload");
				mDbUtils.update(tempBean, "download");
				mDbUtils.update(tempBean, "total");
			} else {
				mDbUtils.save(appInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the first deleteAll throws, the TrafficAppInfoInit table is left untouched.
	 */
	public void deleteAllAppInfo() {
		try {
			mDbUtils.deleteAll(TrafficAppInfo.class);
			mDbUtils.deleteAll(TrafficAppInfoInit.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 3G流量
	 */
	public void saveNewFlowInfo(Traffic3GBean bean) {
		// Keyed on the date alone, so each day holds at most one row that this method writes. A
		// later call overwrites traffic3g for that day.
		try {
			Traffic3GBean tempBean = mDbUtils.findFirst(Selector
					.from(Traffic3GBean.class)
					.where("year", "=", bean.getYear())
					.and("month", "=", bean.getMonth())
					.and("day", "=", bean.getDay()));
			if (tempBean != null) {
				tempBean.setTraffic3g(bean.getTraffic3g());
				mDbUtils.update(tempBean, "traffic3g");
			} else {
				mDbUtils.save(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取每个应用流量信息
	 * 
	 * @return
	 */
	public List<TrafficAppInfo> getApplicationInfo() {
		// Returns today's rows with one row per uID, ordered by total, largest first. No aggregate
		// is applied, so within a uID group the column values come from whichever row SQLite
		// selects.
		List<TrafficAppInfo> appInfo = new ArrayList<TrafficAppInfo>();
		try {

			/**
			 * 先排序
			 */
			Calendar calendar = Calendar.getInstance();
			// The year, month and day are concatenated straight into the SQL as integers taken
			// from the same Calendar instance.
			String sql = "select * from (select * from TrafficAppInfo order by trafficinfo_id asc,total desc) as t  "
					+ "where year = "
					+ calendar.get(Calendar.YEAR)
					+ " and month = "
					+ calendar.get(Calendar.MONTH)
					+ " and day =  "
					+ calendar.get(Calendar.DAY_OF_MONTH)
					+ " group by t.uID order by total desc";

			List<DbModel> list = mDbUtils.findDbModelAll(new SqlInfo(sql));
			for (DbModel dbm : list) {
				TrafficAppInfo info = new TrafficAppInfo();
				info.setDownload(dbm.getLong("download"));
				info.setUpload(dbm.getLong("upload"));
				info.setuID(dbm.getInt("uID"));
				info.setTotal(dbm.getLong("total"));
				appInfo.add(info);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		return appInfo;
	}

	/**
	 * 今天之前各应用的流量使用
	 * 
	 */
	public List<TrafficAppInfo> getBeforeTodayAll() {
		List<TrafficAppInfo> appInfo = new ArrayList<TrafficAppInfo>();
		List<TrafficAppInfo> mouthinfo = new ArrayList<TrafficAppInfo>();
		try {

			Calendar calendar = Calendar.getInstance();
			// Selects rows from the current year and month whose day is below today's. For
			// example, on day 5 it takes days 1 to 4. Year and month are bound through the ?
			// placeholders.
			String sql4Month = "SELECT * FROM TrafficAppInfo " + "WHERE day < "
					+ calendar.get(Calendar.DAY_OF_MONTH) + " AND year = ? AND month = ?";

			List<DbModel> list = mDbUtils.findDbModelAll(new SqlInfo(sql4Month,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
			HashMap<Integer, TrafficAppInfo> map = new HashMap<Integer, TrafficAppInfo>();
			for (DbModel dbm : list) {
				TrafficAppInfo info = new TrafficAppInfo();
				info.setDownload(dbm.getLong("download"));
				info.setUpload(dbm.getLong("upload"));
				info.setuID(dbm.getInt("uID"));
				info.setTotal(dbm.getLong("total"));
				appInfo.add(info);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Every matching row for a uID is summed into a single entry, so the result is that app's
		// total across all earlier days.
		return quchong(appInfo);
	}

	/**
	 * 本月划分流量使用
	 * 
	 */
	public List<TrafficAppInfo> getMouthTraffic() {
		List<TrafficAppInfo> appInfo = new ArrayList<TrafficAppInfo>();
		try {

			// 本月划分流量使用
			Calendar calendar = Calendar.getInstance();
			// The subquery keeps the row with the highest trafficinfo_id for each uID and day
			// number, that is, the last saved row per app per day. The outer filter then restricts
			// the result to the current year and month.
			String sql4Month = "SELECT * FROM TrafficAppInfo "
					+ "WHERE trafficinfo_id IN "
					+ "(SELECT max(trafficinfo_id) FROM TrafficAppInfo GROUP BY uID, day) "
					+ "AND year = "
					+ calendar.get(Calendar.YEAR)
					+ " AND month = " + calendar.get(Calendar.MONTH);

			List<DbModel> list = mDbUtils.findDbModelAll(new SqlInfo(sql4Month));
			for (DbModel dbm : list) {
				TrafficAppInfo info = new TrafficAppInfo();
				info.setDownload(dbm.getLong("download"));
				info.setUpload(dbm.getLong("upload"));
				info.setuID(dbm.getInt("uID"));
				info.setTotal(dbm.getLong("total"));
				appInfo.add(info);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// quchong sums those per-day rows, giving one month total per app.
		return quchong(appInfo);
	}

	/**
	 * Merges rows that share a uID. The first row seen stays in the map, and each later row's
	 * counters are added into that same object, which mutates the caller's bean. For example, two
	 * uID 10 rows with totals 100 and 50 become a single entry with total 150. HashMap iteration
	 * does not preserve the input order, so bubbleSort restores an order by total.
	 */
	private List<TrafficAppInfo> quchong(List<TrafficAppInfo> appInfo) {
		HashMap<Integer, Object> map = new HashMap<Integer, Object>();
		for (int i = 0; i < appInfo.size(); i++) {
			int uID = appInfo.get(i).getuID();
			if (map.get(uID) == null) {
				map.put(uID, appInfo.get(i));
			} else {
				TrafficAppInfo t = (TrafficAppInfo) map.get(uID);// 取得前面存入的TrafficAppInfo
				TrafficAppInfo y = appInfo.get(i);
				long download = t.getDownload() + y.getDownload();
				long upload = t.getUpload() + y.getUpload();
				long total = t.getTotal() + y.getTotal();
				t.setDownload(download);
				t.setUpload(upload);
				t.setTotal(total);
				map.put(uID, t);
			}
		}
		Iterator<Map.Entry<Integer, Object>> iter = map.entrySet().iterator();
		List<TrafficAppInfo> dataList = new ArrayList<TrafficAppInfo>();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = iter.next();
			dataList.add((TrafficAppInfo) entry.getValue());
		}
		bubbleSort(dataList);
		return dataList;
	}

	/**
	 * 由大到小重新排序。
	 * 
	 * @param list
	 */
	private void bubbleSort(List<TrafficAppInfo> list) {
		if (list != null) {
			for (int i = 0; i < list.size() - 1; i++) {
				for (int j = 0; j < list.size() - i - 1; j++) {// 偏移循环，两两比较

					if (list.get(j).getTotal() < list.get(j + 1).getTotal()) {// 从大到小排列
						TrafficAppInfo old = list.get(j);
						TrafficAppInfo young = list.get(j + 1);
						// Removing index j+1 before index j keeps index j pointing at the old
						// element. Re-adding young at j and then old at j+1 swaps the pair without
						// changing the list's size.
						list.remove(j + 1);
						list.remove(j);
						list.add(j, young);
						list.add(j + 1, old);
					}

				}
			}
		}
	}

	/**
	 * 获取3g流量信息
	 * 
	 * @return
	 */
	public List<Traffic3GBean> getToday3GTraffic() {
		List<Traffic3GBean> trafficInfo = null;
		try {
			Calendar calendar = Calendar.getInstance();
			// Returns every row for today, newest traffic3G_id first as set by the inner ORDER BY.
			// Each bean carries traffic3g and the date fields.
			String sql = "SELECT * FROM (SELECT * FROM Traffic3GBean ORDER BY traffic3G_id DESC) AS t WHERE "
					+ "year = "
					+ calendar.get(Calendar.YEAR)
					+ " AND month = "
					+ calendar.get(Calendar.MONTH)
					+ " AND day =  "
					+ calendar.get(Calendar.DAY_OF_MONTH);
			trafficInfo = new ArrayList<Traffic3GBean>();
			List<DbModel> list = mDbUtils.findDbModelAll(new SqlInfo(sql));
			for (DbModel dbm : list) {
				Traffic3GBean bean = new Traffic3GBean();
				bean.setTraffic3g(dbm.getLong("traffic3g"));
				bean.setYear(dbm.getInt("year"));
				bean.setMonth(dbm.getInt("month"));
				bean.setDay(dbm.getInt("day"));
				trafficInfo.add(bean);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return trafficInfo;
	}

	/**
	 * 获取一个月的3g总流量信息
	 * 
	 * @return
	 */
	public List<Traffic3GBean> getMouth3GTraffic() {
		List<Traffic3GBean> trafficinfo = null;
		Calendar calendar = Calendar.getInstance();
		// The SUM aggregate yields a single row, so the list holds one bean with only traffic3g
		// set. SQLite table names are case-insensitive, so traffic3GBean refers to the same table
		// as Traffic3GBean.
		String sql = "SELECT sum(traffic3g) as traffic3g FROM "
				+ "traffic3GBean " + "where year = " + calendar.get(Calendar.YEAR)
				+ " and month = " + calendar.get(Calendar.MONTH);
		try {
			trafficinfo = new ArrayList<Traffic3GBean>();
			List<DbModel> list = mDbUtils.findDbModelAll(new SqlInfo(sql));
			for (DbModel dbModel : list) {
				Traffic3GBean bean = new Traffic3GBean();
				bean.setTraffic3g(dbModel.getLong("traffic3g"));
				trafficinfo.add(bean);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return trafficinfo;
	}

}
