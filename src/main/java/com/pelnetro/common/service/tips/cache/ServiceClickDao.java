/*
 * Stores click records in a local database through one shared ORM table DAO. get creates the
 * single instance on first use, the constructor obtains the table DAO from the database helper,
 * and the methods insert or update, delete, and read records by key.
 */
package com.pelnetro.common.service.tips.cache;

import android.content.Context;

import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.pageCache.dao.DBBaseTableDao;
import com.pelnetro.common.pageCache.dao.DatabaseHelper;

import java.sql.SQLException;

public class ServiceClickDao extends DBBaseTableDao<ServiceClickBean, String> {

	private static ServiceClickDao instance;
	private DatabaseHelper mHelper;

	public static synchronized ServiceClickDao get(Context context) {
		if (null == instance) {
			instance = new ServiceClickDao(context);
		}
		return instance;
	}

	private ServiceClickDao(Context context) {
		mHelper = DatabaseHelper.getHelper(context);
		if (null == mDao) {
			try {
				mDao = mHelper.getDao(ServiceClickBean.class);
			} catch (SQLException e) {
				// The failure is reported and mDao is left as it was.
				BugReporter.getInstance().postException(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false after reporting an SQLException, true otherwise.
	 */
	public boolean saveOrUpdate(ServiceClickBean cacheBean) {
		try {
			mDao.createOrUpdate(cacheBean);
		} catch (SQLException e) {
			BugReporter.getInstance().postException(e);
			return false;
		}
		return true;
	}

	public boolean deleteByKey(String key) {
		try {
			mDao.deleteById(key);
		} catch (SQLException e) {
			BugReporter.getInstance().postException(e);
			return false;
		}
		return true;
	}
	
	/**
	 * Any failure is printed and gives null, the same result as an absent record.
	 */
	public ServiceClickBean getById(String serviceId) {
		ServiceClickBean value = null;
		try {
			value = mDao.queryForId(serviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
