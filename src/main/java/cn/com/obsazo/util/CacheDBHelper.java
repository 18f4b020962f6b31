/*
 * Caches case-type and region lists in a local SQLite file, obsazo.db, with one table per list
 * plus a table of date strings. Each list has a save method that appends rows in one transaction
 * and a getter that reads every row back into beans by column position. The civil, criminal,
 * administration and provin tables also have a delete method that empties them. onUpgrade and
 * onUpdate both drop all six tables and rebuild them empty.
 */
package cn.com.obsazo.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.lawcaclulator.bean.AdministrationCase;
import cn.com.lawcaclulator.bean.CivilCaseType;
import cn.com.lawcaclulator.bean.CriminalCaseType;
import cn.com.lawcaclulator.bean.MainCaseType;
import cn.com.lawcaclulator.bean.Provin;

import java.util.ArrayList;
import java.util.List;

public class CacheDBHelper extends SQLiteOpenHelper {
	/**
	 * Created on the first getInstance call; later calls get it back whatever context they pass.
	 */
	private static CacheDBHelper instance = null;
	private static final String DB_NAME = "obsazo.db";
	String TAG = "DBHelper";
	/**
	 * Raising this number makes Android call onUpgrade on the next open, which throws away every
	 * cached row.
	 */
	private static final int DB_VERSION =2;

	public CacheDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static CacheDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CacheDBHelper(context);
		}
		return instance;
	}

	/**
	 * Every table has an autoincrement id as column 0, so the getters read data from column 1
	 * onward; reordering columns here breaks those index reads. IF NOT EXISTS lets this run again
	 * without failing on existing tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String mainCaseType = "CREATE TABLE IF NOT EXISTS mainCaseType (id integer primary key autoincrement, mainCaseName varchar(20), mainCaseId INTEGER)";
		db.execSQL(mainCaseType);
		String civilCaseType = "CREATE TABLE IF NOT EXISTS civilCaseType (id integer primary key autoincrement, civilCaseName varchar(20), civilCaseId INTEGER)";
		db.execSQL(civilCaseType);
		String criminalCaseType = "CREATE TABLE IF NOT EXISTS criminalCaseType (id integer primary key autoincrement, criminalCaseName varchar(20), criminalId INTEGER)";
		db.execSQL(criminalCaseType);
		String administrationCaseType = "CREATE TABLE IF NOT EXISTS administrationCaseType (id integer primary key autoincrement, administrationCaseName varchar(20), administrationCaseId INTEGER)";
		db.execSQL(administrationCaseType);
		String provin ="CREATE TABLE IF NOT EXISTS provin(id integer primary key autoincrement, pname varchar(20), title varchar(20), pid INTEGER,fid bigint(20))";
		db.execSQL(provin);
		String date="CREATE TABLE IF NOT EXISTS datetable(id integer primary key autoincrement, date datetime)";
		db.execSQL(date);
	}

	/**
	 * Ignores both version numbers: any upgrade drops all six tables and rebuilds them through
	 * onCreate, so the getters return empty lists until the save methods run again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS mainCaseType");
		db.execSQL("DROP TABLE IF EXISTS civilCaseType");
		db.execSQL("DROP TABLE IF EXISTS criminalCaseType");
		db.execSQL("DROP TABLE IF EXISTS administrationCaseType");
		db.execSQL("DROP TABLE IF EXISTS provin");
		db.execSQL("DROP TABLE IF EXISTS datetable");
		onCreate(db);
	}
	/**
	 * Inserts one row per bean inside one transaction. Rows are appended, not replaced, so saving
	 * the same list twice stores every entry twice. An empty list commits an empty transaction.
	 */
	public void saveMainCaseType(List<MainCaseType> mainCaseTypeInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < mainCaseTypeInfo.size(); i++) {
			MainCaseType mainCaseType = mainCaseTypeInfo.get(i);
			Object[] args = new Object[] {  mainCaseType.getMainName(),  mainCaseType.getMainId() };
			db.execSQL(
					"insert into mainCaseType(mainCaseName,mainCaseId)values(?,?)",args );
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	/**
	 * Reads rows in table order, with column 1 as the name and column 2 as the id, matching
	 * onCreate. An empty table gives an empty list. The database is closed before the list is
	 * returned.
	 */
	public List<MainCaseType> getMainCaseType(){
		List<MainCaseType> mainCaseTypeList=new ArrayList<MainCaseType>(); 
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor csr = db.rawQuery("select * from mainCaseType", null);
		while (csr.moveToNext()) {
			MainCaseType mainCaseType=new MainCaseType();
			mainCaseType.setMainName(csr.getString(1));
			mainCaseType.setMainId(csr.getInt(2));
			mainCaseTypeList.add(mainCaseType);
		}
		csr.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return mainCaseTypeList;
	}	
	
	/**
	 * Appends like saveMainCaseType; deleteCivilCaseType has to run first if the old rows must not
	 * stay.
	 */
	public void saveCivilCase(List<CivilCaseType> civilCaseTypeInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < civilCaseTypeInfo.size(); i++) {
			CivilCaseType civilCaseType = civilCaseTypeInfo.get(i);
			Object[] args = new Object[] { civilCaseType.getName(),  civilCaseType.getId() };
			db.execSQL(
					"insert into civilCaseType(civilCaseName,civilCaseId)values(?,?)",args );
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	public List<CivilCaseType> getCivilCaseType(){
		List<CivilCaseType> civilCaseTypeList=new ArrayList<CivilCaseType>(); 
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor csr = db.rawQuery("select * from civilCaseType", null);
		while (csr.moveToNext()) {
			CivilCaseType civilCaseType=new CivilCaseType();
			civilCaseType.setName(csr.getString(1));
			civilCaseType.setId(csr.getInt(2));
			civilCaseTypeList.add(civilCaseType);
		}
		csr.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return civilCaseTypeList;
	}
	/**
	 * Deletes every row without a transaction. The table and its AUTOINCREMENT counter remain, so
	 * new ids continue after the old ones.
	 */
	public void deleteCivilCaseType() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "delete from civilCaseType";
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * Writes the id into criminalId, which getCriminalCaseType reads back by position 2.
	 */
	public void saveCriminalCaseType(List<CriminalCaseType> criminalCaseTypeInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < criminalCaseTypeInfo.size(); i++) {
			CriminalCaseType criminalCaseType = criminalCaseTypeInfo.get(i);
			Object[] args = new Object[] { criminalCaseType.getName(),  criminalCaseType.getId() };
			db.execSQL(
					"insert into criminalCaseType(criminalCaseName,criminalId)values(?,?)",args );
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	public List<CriminalCaseType> getCriminalCaseType(){
		List<CriminalCaseType> criminalCaseTypeList=new ArrayList<CriminalCaseType>(); 
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor csr = db.rawQuery("select * from criminalCaseType", null);
		while (csr.moveToNext()) {
			CriminalCaseType criminalCaseType=new CriminalCaseType();
			criminalCaseType.setName(csr.getString(1));
			criminalCaseType.setId(csr.getInt(2));
			criminalCaseTypeList.add(criminalCaseType);
		}
		csr.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return criminalCaseTypeList;
	}
	
	/**
	 * Removes every criminalCaseType row but keeps the table.
	 */
	public void deleteCriminalCaseType() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "delete from criminalCaseType";
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * The bean type is AdministrationCase while the table is administrationCaseType; rows are
	 * appended like the other save methods.
	 */
	public void saveAdministrationCaseType(List<AdministrationCase> administrationCaseTypeInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < administrationCaseTypeInfo.size(); i++) {
			AdministrationCase administrationCaseType = administrationCaseTypeInfo.get(i);
			Object[] args = new Object[] { administrationCaseType.getName(),  administrationCaseType.getId() };
			db.execSQL(
					"insert into administrationCaseType(administrationCaseName,administrationCaseId)values(?,?)",args );
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	public List<AdministrationCase> getAdministrationCaseType(){
		List<AdministrationCase> administrationCaseTypeList=new ArrayList<AdministrationCase>(); 
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor csr = db.rawQuery("select * from administrationCaseType", null);
		while (csr.moveToNext()) {
			AdministrationCase administrationCaseType=new AdministrationCase();
			administrationCaseType.setName(csr.getString(1));
			administrationCaseType.setId(csr.getInt(2));
			administrationCaseTypeList.add(administrationCaseType);
		}
		csr.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return administrationCaseTypeList;
	}
	
	public void deleteAdministrationCase() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "delete from administrationCaseType";
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * Stores four values per region bean. fid goes into a bigint column, so values beyond int
	 * range survive, and getProvin reads it back with getLong.
	 */
	public void saveProvin(List<Provin> provinInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < provinInfo.size(); i++) {
			Provin provinType = provinInfo.get(i);
			Object[] args = new Object[] { provinType.getPname(),provinType.getTitle(),  provinType.getPid(),provinType.getFid() };
			db.execSQL(
					"insert into provin(pname,title,pid,fid)values(?,?,?,?)",args );
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	public List<Provin> getProvin(){
		List<Provin> provinList=new ArrayList<Provin>(); 
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor csr = db.rawQuery("select * from provin", null);
		while (csr.moveToNext()) {
			Provin provin=new Provin();
			provin.setPname(csr.getString(1));
			provin.setTitle(csr.getString(2));
			// pname, title, pid and fid sit at indexes 1 to 4; pid is read as an int and fid as a
			// long.
			provin.setPid(csr.getInt(3));
			provin.setFid(csr.getLong(4));
			provinList.add(provin);
		}
		csr.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return provinList;
	}	
	public void deleteProvin() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "delete from provin";
		db.execSQL(sql);
		db.close();
	}
	/**
	 * Inserts one date string per call with no transaction; older rows are kept, so the table
	 * grows with each call.
	 */
	public void addDate(String date) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("insert into datetable(date)values(?)",new Object[] { date });
	}
	/**
	 * Returns null when the table has no rows.
	 */
	public String getDate(){
		String date=null;
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor csr = db.rawQuery("select * from datetable", null);
		// Each pass overwrites date, so only the last row the cursor visits is returned.
		while (csr.moveToNext()) {
			date=	csr.getString(1);
		}
		csr.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return date;
	}
	/**
	 * Runtime counterpart of onUpgrade: drops and recreates all six tables inside one transaction,
	 * clearing every cached list and date at once.
	 */
	public void onUpdate(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		db.execSQL("DROP TABLE IF EXISTS mainCaseType");
		db.execSQL("DROP TABLE IF EXISTS civilCaseType");
		db.execSQL("DROP TABLE IF EXISTS criminalCaseType");
		db.execSQL("DROP TABLE IF EXISTS administrationCaseType");
		db.execSQL("DROP TABLE IF EXISTS provin");
		db.execSQL("DROP TABLE IF EXISTS datetable");
		onCreate(db);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

}
