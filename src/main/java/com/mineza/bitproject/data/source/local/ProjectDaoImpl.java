/*
 * Implements ProjectDao over Room's runtime classes by turning each DAO call into SQL on the
 * projects and tasks tables and mapping cursor rows back into Project, Task and ProjectWithTasks
 * objects. The constructor builds the insert and update adapters and the two delete statements
 * once, and each write method reuses them inside its own transaction. Most list queries compute
 * each project's task counts in SQL with correlated subqueries. getProject, getCompletedProjects
 * and getAllProjectsWithTasks instead read the counts stored in the projects row.
 * getAllProjectsWithTasks reads the projects first, then fills their task lists with a single IN
 * query from loadTasks, and both reads run inside one transaction.
 */
package com.mineza.bitproject.data.source.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import com.mineza.bitproject.data.converter.DateConverter;
import com.mineza.bitproject.data.converter.WeekDaysConverter;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.ProjectWithTasks;
import com.mineza.bitproject.data.model.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ProjectDaoImpl implements ProjectDao {
  /**
   * The database that every query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Binds a Project into the INSERT OR REPLACE statement. On a uniqueness conflict, the existing
   * row is replaced instead of the insert failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProject;

  /**
   * Binds a Project into the UPDATE OR ABORT statement. handle returns the number of rows changed.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProject;

  /**
   * Shared statements are compiled once and reused. Each use must be paired as acquire, then
   * release, which deleteProject and deleteAll do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteProject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProjectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 5 used in bind below.
        return "INSERT OR REPLACE INTO `projects`(`entryid`,`title`,`description`,`nbIncompletedTasks`,`nbOfTasks`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        // bindString does not take null, so each nullable string is bound through bindNull
        // instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        // The two counts are primitives, so they are always bound and never NULL.
        stmt.bindLong(4, value.getIncompleteTaskCount());
        stmt.bindLong(5, value.getTaskCount());
      }
    };
    this.__updateAdapterOfProject = new EntityDeletionOrUpdateAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // The id fills two placeholders, the SET at 1 and the WHERE at 6, both bound from getId.
        // An update therefore never changes the key, and it matches the row saved under the
        // project's current id.
        return "UPDATE OR ABORT `projects` SET `entryid` = ?,`title` = ?,`description` = ?,`nbIncompletedTasks` = ?,`nbOfTasks` = ? WHERE `entryid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        stmt.bindLong(4, value.getIncompleteTaskCount());
        stmt.bindLong(5, value.getTaskCount());
        // A null id gives WHERE entryid = NULL, which matches no row, so handle returns 0.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM projects WHERE entryid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM projects";
        return _query;
      }
    };
  }

  // Fills the task lists in the map, keyed by project id.
  private void loadTasks(ArrayMap<String, ArrayList<Task>> _map) {
    // With no project ids there are no lists to fill, so no query is built or run.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds one query covering all keys. For example, with 3 project ids, appendPlaceholders adds
    // "?,?,?", which gives "... IN (?,?,?)" with an argument count of 3.
    _stringBuilder.append("SELECT entryid,title,start_date,end_date,description,p_of_completion,frequency,days_of_week,projectId FROM `tasks` WHERE projectId IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set order to indexes 1 to n, one index per placeholder. Order does not
    // matter for an IN test.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // getColumnIndex returns -1 for an absent column, and then no list is filled. The column is
      // in the select list, so this exit is only a guard.
      final int _itemKeyIndex = _cursor.getColumnIndex("projectId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPercentOfCompletion = _cursor.getColumnIndexOrThrow("p_of_completion");
      final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
      final int _cursorIndexOfDaysOfWeek = _cursor.getColumnIndexOrThrow("days_of_week");
      final int _cursorIndexOfProjectid = _cursor.getColumnIndexOrThrow("projectId");
      while(_cursor.moveToNext()) {
        // Rows with a null projectId, or with an id that has no list in the map, are skipped
        // rather than creating new entries.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          ArrayList<Task> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpEntryId;
            _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Date _tmpStartDate;
            final Long _tmp;
            // getLong cannot report NULL, so isNull is checked first and a null Long is passed to
            // DateConverter instead.
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = DateConverter.toDate(_tmp);
            final Date _tmpEndDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = DateConverter.toDate(_tmp_1);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final int _tmpPercentOfCompletion;
            _tmpPercentOfCompletion = _cursor.getInt(_cursorIndexOfPercentOfCompletion);
            final Frequency _tmpFrequency;
            // Frequency is stored as an int and mapped back through Frequency.fromValue.
            _tmpFrequency = Frequency.fromValue(_cursor.getInt(_cursorIndexOfFrequency));
            final String _tmpProjectid;
            _tmpProjectid = _cursor.getString(_cursorIndexOfProjectid);
            Task _item_1;
            _item_1 = new Task(_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpDescription,_tmpEntryId,_tmpPercentOfCompletion,_tmpFrequency,_tmpProjectid);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDaysOfWeek);
            // daysOfWeek is set after construction because the Task constructor takes no
            // days argument.
            _item_1.setDaysOfWeek(WeekDaysConverter.stringToDays(_tmp_2));
            // Adding to the list taken from the map fills the same list object that
            // getAllProjectsWithTasks already put into its ProjectWithTasks results.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even when reading a row throws.
      _cursor.close();
    }
  }

  @Override
  public Project getProject(String id) {
    // SELECT * returns the stored count columns. The counts here are the values last written by
    // insert or update, not values recomputed from tasks.
    final String _sql = "SELECT * FROM projects WHERE entryid = ?";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("entryid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfIncompleteTaskCount = _cursor.getColumnIndexOrThrow("nbIncompletedTasks");
      final int _cursorIndexOfTaskCount = _cursor.getColumnIndexOrThrow("nbOfTasks");
      final Project _result;
      // Only the first row is read. No match yields null, which LocalProjectDataSource.getProject
      // turns into onDataNotAvailable.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDescription);
        // The constructor takes title, description and id, in that order. The counts are set
        // afterwards through setters.
        _result = new Project(_tmpTitle,_tmpDesc,_tmpId);
        final int _tmpIncompleteTaskCount;
        _tmpIncompleteTaskCount = _cursor.getInt(_cursorIndexOfIncompleteTaskCount);
        _result.setIncompleteTaskCount(_tmpIncompleteTaskCount);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _result.setTaskCount(_tmpTaskCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool once the cursor is done.
      _stmt.release();
    }
  }

  @Override
  public List<Project> getAllProjects() {
    // The counts are computed from tasks per project and replace the stored columns through the
    // aliases. For example, tasks at 100, 40 and 0 percent give nbIncompletedTasks 2 and nbOfTasks
    // 3.
    final String _sql = "SELECT p.entryid as entryid, p.title as title, p.description as description, (SELECT count(*) FROM tasks t  WHERE t.projectId = p.entryid and t.p_of_completion != 100 ) AS nbIncompletedTasks, (SELECT count(*) FROM tasks t  WHERE t.projectId = p.entryid ) AS nbOfTasks FROM projects p";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("entryid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfIncompleteTaskCount = _cursor.getColumnIndexOrThrow("nbIncompletedTasks");
      final int _cursorIndexOfTaskCount = _cursor.getColumnIndexOrThrow("nbOfTasks");
      // Sizing from getCount avoids regrowth. An empty table yields an empty list, never null.
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDescription);
        _item = new Project(_tmpTitle,_tmpDesc,_tmpId);
        final int _tmpIncompleteTaskCount;
        _tmpIncompleteTaskCount = _cursor.getInt(_cursorIndexOfIncompleteTaskCount);
        _item.setIncompleteTaskCount(_tmpIncompleteTaskCount);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _item.setTaskCount(_tmpTaskCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public void insert(Project project) {
    // The insert and its commit happen together. If the insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProject.insert(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(Project project) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns 1 when a row with this id was changed and 0 when none matched. It is added
      // to _total, which starts at 0.
      _total += __updateAdapterOfProject.handle(project);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteProject(String id) {
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProject.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // The number of rows removed, which is 0 when no project has this id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProject.release(_stmt);
    }
  }

  @Override
  public List<Project> getProjectsInProgress() {
    // This joins projects with their incomplete tasks; DISTINCT keeps one row per project however
    // many of its tasks are under 100. Projects with no tasks never appear.
    final String _sql = "SELECT DISTINCT p.entryid as entryid, p.title as title, p.description as description, (SELECT count(*) FROM tasks t  WHERE t.projectId = p.entryid and t.p_of_completion != 100 ) AS nbIncompletedTasks, (SELECT count(*) FROM tasks t  WHERE t.projectId = p.entryid ) AS nbOfTasks from projects p, tasks t where p.entryid = t.projectId and t.p_of_completion != 100";
    // Example: a project with tasks at 100, 50 and 20 percent joins to two rows, DISTINCT keeps
    // one, and its counts come out as 2 incomplete out of 3.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("entryid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfIncompleteTaskCount = _cursor.getColumnIndexOrThrow("nbIncompletedTasks");
      final int _cursorIndexOfTaskCount = _cursor.getColumnIndexOrThrow("nbOfTasks");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDescription);
        _item = new Project(_tmpTitle,_tmpDesc,_tmpId);
        final int _tmpIncompleteTaskCount;
        _tmpIncompleteTaskCount = _cursor.getInt(_cursorIndexOfIncompleteTaskCount);
        _item.setIncompleteTaskCount(_tmpIncompleteTaskCount);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _item.setTaskCount(_tmpTaskCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<Project> getProjectsWithoutTasks() {
    // The subquery collects every project id that has at least one task, and NOT IN keeps the
    // rest. Both computed counts are therefore 0 on every returned row.
    final String _sql = "SELECT p.entryid as entryid, p.title as title, p.description as description, (SELECT count(*) FROM tasks t  WHERE t.projectId = p.entryid and t.p_of_completion != 100 ) AS nbIncompletedTasks, (SELECT count(*) FROM tasks t  WHERE t.projectId = p.entryid ) AS nbOfTasks from projects p where p.entryid not in ( select pr.entryid from projects pr, tasks t where pr.entryid = t.projectId )";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("entryid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfIncompleteTaskCount = _cursor.getColumnIndexOrThrow("nbIncompletedTasks");
      final int _cursorIndexOfTaskCount = _cursor.getColumnIndexOrThrow("nbOfTasks");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDescription);
        _item = new Project(_tmpTitle,_tmpDesc,_tmpId);
        final int _tmpIncompleteTaskCount;
        _tmpIncompleteTaskCount = _cursor.getInt(_cursorIndexOfIncompleteTaskCount);
        _item.setIncompleteTaskCount(_tmpIncompleteTaskCount);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _item.setTaskCount(_tmpTaskCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<Project> getCompletedProjects() {
    // The first NOT IN drops projects with any task below 100. The second drops projects with no
    // tasks at all. Example: tasks at 100 and 100 are kept, tasks at 100 and 90 are dropped, and a
    // project with no tasks is dropped.
    final String _sql = "SELECT  * from projects where projects.entryid not in ( select projects.entryid from projects, tasks where projects.entryid = tasks.projectId and tasks.p_of_completion != 100 )and projects.entryid not in ( select projects.entryid from projects where projects.entryid not in ( select projects.entryid from projects, tasks where projects.entryid = tasks.projectId ) )";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("entryid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      // With SELECT * and no aliases, these are the stored table columns, not counts recomputed
      // from tasks as in the other list queries.
      final int _cursorIndexOfIncompleteTaskCount = _cursor.getColumnIndexOrThrow("nbIncompletedTasks");
      final int _cursorIndexOfTaskCount = _cursor.getColumnIndexOrThrow("nbOfTasks");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDescription);
        _item = new Project(_tmpTitle,_tmpDesc,_tmpId);
        final int _tmpIncompleteTaskCount;
        _tmpIncompleteTaskCount = _cursor.getInt(_cursorIndexOfIncompleteTaskCount);
        _item.setIncompleteTaskCount(_tmpIncompleteTaskCount);
        final int _tmpTaskCount;
        _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
        _item.setTaskCount(_tmpTaskCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public void deleteAll() {
    // Nothing is bound, and the row count is not returned. The statement is released after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ProjectWithTasks> getAllProjectsWithTasks() {
    // Reads the stored count columns. Tasks are attached afterwards by loadTasks.
    final String _sql = "SELECT * FROM projects";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    // One transaction spans the projects read and the tasks query in loadTasks, so both read the
    // same database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_stmt);
      try {
        // _relationCollectionTasks has type ArrayList<Task>, which is shared between ProjectWithTasks instances
        final ArrayMap<String, ArrayList<Task>> _relationCollectionTasks = new ArrayMap<String, ArrayList<Task>>();
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("entryid");
        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfIncompleteTaskCount = _cursor.getColumnIndexOrThrow("nbIncompletedTasks");
        final int _cursorIndexOfTaskCount = _cursor.getColumnIndexOrThrow("nbOfTasks");
        final List<ProjectWithTasks> _result = new ArrayList<ProjectWithTasks>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          Project _item;
          // A project object is built only if at least one of the five columns is non-null. A row
          // where all five are null gives a null project.
          if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfIncompleteTaskCount) && _cursor.isNull(_cursorIndexOfTaskCount))) {
            _item = null;
          } else {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDescription);
            _item = new Project(_tmpTitle,_tmpDesc,_tmpId);
            final int _tmpIncompleteTaskCount;
            _tmpIncompleteTaskCount = _cursor.getInt(_cursorIndexOfIncompleteTaskCount);
            _item.setIncompleteTaskCount(_tmpIncompleteTaskCount);
            final int _tmpTaskCount;
            _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
            _item.setTaskCount(_tmpTaskCount);
          }
          final ProjectWithTasks _tmpObject = new ProjectWithTasks();
          // A task list is assigned only to rows with a non-null id, since the id is the map key
          // that loadTasks fills.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfId);
            // Get-or-create: projects with the same id share one list, and each list sits empty
            // until loadTasks adds to it.
            ArrayList<Task> _tmpTasksCollection = _relationCollectionTasks.get(_tmpKey);
            if (_tmpTasksCollection == null) {
              _tmpTasksCollection = new ArrayList<Task>();
              _relationCollectionTasks.put(_tmpKey, _tmpTasksCollection);
            }
            _tmpObject.tasks = _tmpTasksCollection;
          }
          _tmpObject.project = _item;
          _result.add(_tmpObject);
        }
        // Fetch in a separate batch.
        loadTasks(_relationCollectionTasks);
        // Success is marked only after loadTasks returns. If it throws, the transaction ends
        // without being marked successful.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _stmt.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
