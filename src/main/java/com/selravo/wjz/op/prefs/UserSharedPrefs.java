/*
 * Keeps small per-user settings and daily marks as JSON lists in key-value storage wrapped by
 * SPUtils, under three keys: one for bill type and mode, one for UUIDs and one for daily date
 * marks. Each method reads the whole list for its key, parses it with Gson and finds the entry
 * whose id equals the given user. Writes then change or append that entry and store the whole list
 * back. The UUID and date-mark methods run their work on a new RxJava thread: their writers return
 * without waiting, while their readers block the caller until the lookup finishes. Date marks
 * count as set only on the day they were stored.
 */
package com.selravo.wjz.op.prefs;

import android.content.Context;

import com.google.gson.Gson;
import com.selravo.wjz.op.entity.UserAddBillDateList;
import com.selravo.wjz.op.entity.UserAddBillList;
import com.selravo.wjz.op.entity.UserUUIDList;
import com.selravo.wjz.op.tool.DateUtil;
import com.lanrovan.wjz.tool.SPUtils;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public class UserSharedPrefs {
  private static final String TAG = UserSharedPrefs.class.getSimpleName();
  /**
   * A single Gson instance serialises all three list types and holds no per-call state.
   */
  Gson gson = new Gson();
  /**
   * Set once in the constructor, and every read and write goes through it.
   */
  SPUtils spUtils;

  public UserSharedPrefs(Context context) {
    spUtils = new SPUtils(context);
  }

  /**
   * Stores billType in the matching entry's amount field, which is what getBillType reads back;
   * the entry's billType field belongs to saveBillMode.
   */
  public void saveBillType(long userId, int billType) {
    String userAddBillType = spUtils.get("key_name_user_add_bill", "");
    UserAddBillList userAddBillList = gson.fromJson(userAddBillType, UserAddBillList.class);
    if (userAddBillList == null) {
      userAddBillList = new UserAddBillList();
    }
    // Stays false when no entry matches, and then a new entry for this user is appended below.
    boolean isChanged = false;
    if (userAddBillList.bills.size() != 0) {
      for (UserAddBillList.UserAddBillEntity billEntity : userAddBillList.bills) {
        if (billEntity.billId == userId) {
          billEntity.amount = billType;
          isChanged = true;
          break;
        }
      }
    }
    if (!isChanged) {
      userAddBillList.bills.add(new UserAddBillList.UserAddBillEntity(userId, billType));
    }
    // The whole list, not only the changed entry, is serialised and replaces the stored string.
    spUtils.put("key_name_user_add_bill", gson.toJson(userAddBillList));
  }

  /**
   * Returns the amount of the first entry whose billId equals userId, or 0 when nothing is stored,
   * the list is empty or no entry matches; for example, a list holding only user 7 gives 0 for
   * user 8.
   */
  public int getBillType(long userId) {
    String userAddBillType = spUtils.get("key_name_user_add_bill", "");
    UserAddBillList userAddBillList = gson.fromJson(userAddBillType, UserAddBillList.class);
    if (userAddBillList == null) {
      return 0;
    } else {
      if (userAddBillList.bills.size() == 0) {
        return 0;
      }
      for (UserAddBillList.UserAddBillEntity bill : userAddBillList.bills) {
        if (bill.billId == userId) {
          return bill.amount;
        }
      }
      return 0;
    }
  }

  /**
   * Uses the same read-modify-write on the same key as saveBillType but sets the billType field,
   * so one entry per user carries both values.
   */
  public void saveBillMode(long userId, int billMode) {
    String userAddBillType = spUtils.get("key_name_user_add_bill", "");
    UserAddBillList userAddBillList = gson.fromJson(userAddBillType, UserAddBillList.class);
    if (userAddBillList == null) {
      userAddBillList = new UserAddBillList();
    }
    boolean isChanged = false;
    if (userAddBillList.bills.size() != 0) {
      for (UserAddBillList.UserAddBillEntity billEntity : userAddBillList.bills) {
        if (billEntity.billId == userId) {
          billEntity.billType = billMode;
          isChanged = true;
          break;
        }
      }
    }
    if (!isChanged) {
      userAddBillList.bills.add(new UserAddBillList.UserAddBillEntity(userId, 0, billMode));
    }
    spUtils.put("key_name_user_add_bill", gson.toJson(userAddBillList));
  }

  /**
   * Works like getBillType but reads the billType field and falls back to 3, not 0, in each
   * no-match case.
   */
  public int getBillMode(long userId) {
    String userAddBillType = spUtils.get("key_name_user_add_bill", "");
    UserAddBillList userAddBillList = gson.fromJson(userAddBillType, UserAddBillList.class);
    if (userAddBillList == null) {
      return 3;
    } else {
      if (userAddBillList.bills.size() == 0) {
        return 3;
      }
      for (UserAddBillList.UserAddBillEntity bill : userAddBillList.bills) {
        if (bill.billId == userId) {
          return bill.billType;
        }
      }
      return 3;
    }
  }

  /**
   * Flowable.empty() emits nothing and completes at once, and observeOn moves that completion, and
   * with it the doOnComplete body, onto a fresh thread; subscribe() returns immediately, so the
   * caller does not wait for the write.
   */
  public void saveUuid(long userId, String uuid) {
    Flowable.empty()
      .observeOn(Schedulers.newThread())
      .doOnComplete(() -> {
        // Any exception while parsing or storing is printed and swallowed, and the caller never
        // learns of it.
        try {
          String userUuidUserId = spUtils.get("key_name_user_uuid", "");

          UserUUIDList userUUIDList = gson.fromJson(userUuidUserId, UserUUIDList.class);
          if (userUUIDList == null) {
            userUUIDList = new UserUUIDList();
          }
          boolean isChanged = false;
          if (userUUIDList.uuids.size() != 0) {
            for (UserUUIDList.UserUUIDEntity uuidEntity : userUUIDList.uuids) {
              if (uuidEntity.userId == userId) {
                uuidEntity.uuid = uuid;
                isChanged = true;
                break;
              }
            }
          }
          if (!isChanged) {
            userUUIDList.uuids.add(new UserUUIDList.UserUUIDEntity(userId, uuid));
          }
          spUtils.put("key_name_user_uuid", gson.toJson(userUUIDList));
        } catch (Exception e) {
          e.printStackTrace();
        }
      })
      .subscribe();
  }

  /**
   * Runs the lookup on a new thread and blocks in blockingFirst until it emits. The result is ""
   * when nothing matches, and also when the lookup throws, because the exception is caught here
   * and uuid keeps its initial "".
   */
  public String getUuid(long userId) {
    String uuid = "";
    try {
      uuid = Flowable.just(userId)
        .observeOn(Schedulers.newThread())
        .map(uid -> {
          String userUuidUserId = spUtils.get("key_name_user_uuid", "");

          UserUUIDList userUUIDList = gson.fromJson(userUuidUserId, UserUUIDList.class);
          if (userUUIDList == null) {
            return "";
          } else {
            if (userUUIDList.uuids.size() == 0) {
              return "";
            }
            for (UserUUIDList.UserUUIDEntity bill : userUUIDList.uuids) {
              if (bill.userId == userId) {
                return bill.uuid;
              }
            }
            return "";
          }
        }).blockingFirst("");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return uuid;
  }

  /**
   * Sets the flag for the user in the background: an existing entry gets flagged true and
   * flaggedTime set to now, while its recorded fields stay as they were.
   */
  public void markBillDateFlagged(long userId) {
    Flowable.empty()
      .observeOn(Schedulers.newThread())
      .doOnComplete(() -> {
        try {
          String userAddBillDateType = spUtils.get("key_name_user_add_bill_date", "");
          UserAddBillDateList userAddBillDateList = gson.fromJson(userAddBillDateType, UserAddBillDateList.class);
          if (userAddBillDateList == null) {
            userAddBillDateList = new UserAddBillDateList();
          }
          boolean isChanged = false;
          if (userAddBillDateList.dates.size() != 0) {
            for (UserAddBillDateList.UserAddBillDate date : userAddBillDateList.dates) {
              if (date.userId == userId) {
                date.flagged = true;
                date.flaggedTime = System.currentTimeMillis();
                isChanged = true;
                break;
              }
            }
          }
          if (!isChanged) {
            // A user with no entry yet gets one built with the current time and true for this
            // mark, and 0 and false for the recorded mark.
            userAddBillDateList.dates.add(new UserAddBillDateList.UserAddBillDate(userId, System.currentTimeMillis(), true, 0L, false));
          }
          spUtils.put("key_name_user_add_bill_date", gson.toJson(userAddBillDateList));
        } catch (Exception e) {
          e.printStackTrace();
        }
      })
      .subscribe();
  }

  /**
   * Returns true only when the user's entry is flagged and its flaggedTime falls on today
   * according to DateUtil.isToday. It returns false when nothing is stored, no entry matches or
   * the lookup throws, and it blocks the caller in the same way as getUuid.
   */
  public boolean isBillDateFlagged(long userId) {
    boolean flagged = false;
    try {
      flagged = Flowable.just(userId)
        .observeOn(Schedulers.newThread())
        .map(uid -> {
          String userAddBillDateType = spUtils.get("key_name_user_add_bill_date", "");
          UserAddBillDateList userAddBillDateList = gson.fromJson(userAddBillDateType, UserAddBillDateList.class);
          if (userAddBillDateList == null) {
            return false;
          } else {
            boolean isChanged = false;
            if (userAddBillDateList.dates.size() != 0) {
              for (UserAddBillDateList.UserAddBillDate date : userAddBillDateList.dates) {
                if (date.userId == userId) {
                  // Only the first matching entry is checked; for example, a flag set this morning
                  // returns true, while one set yesterday falls to the reset below.
                  if (DateUtil.isToday(date.flaggedTime)) {
                    return date.flagged;
                  } else {
                    // a flag set on an earlier day is cleared and saved
                    date.flagged = false;
                    date.flaggedTime = 0L;
                    isChanged = true;
                    break;
                  }
                }
              }
            }
            // Storage is written only when a stale mark was reset, so a plain miss causes no
            // write.
            if (isChanged) {
              spUtils.put("key_name_user_add_bill_date", gson.toJson(userAddBillDateList));
            }
            return false;
          }
        })
        .blockingFirst(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return flagged;
  }

  /**
   * Mirrors markBillDateFlagged for the recorded fields and leaves an existing entry's flag fields
   * untouched, so both marks can live on one entry.
   */
  public void markBillDateRecorded(long userId) {
    Flowable.empty()
      .observeOn(Schedulers.newThread())
      .doOnComplete(() -> {
        try {
          String userAddBillDateType = spUtils.get("key_name_user_add_bill_date", "");
          UserAddBillDateList userAddBillDateList = gson.fromJson(userAddBillDateType, UserAddBillDateList.class);
          if (userAddBillDateList == null) {
            userAddBillDateList = new UserAddBillDateList();
          }
          boolean isChanged = false;
          if (userAddBillDateList.dates.size() != 0) {
            for (UserAddBillDateList.UserAddBillDate date : userAddBillDateList.dates) {
              if (date.userId == userId) {
                date.recorded = true;
                date.recordedTime = System.currentTimeMillis();
                isChanged = true;
                break;
              }
            }
          }
          if (!isChanged) {
            userAddBillDateList.dates.add(new UserAddBillDateList.UserAddBillDate(userId, 0L, false, System.currentTimeMillis(), true));
          }
          spUtils.put("key_name_user_add_bill_date", gson.toJson(userAddBillDateList));
        } catch (Exception e) {
          e.printStackTrace();
        }
      })
      .subscribe();
  }

  /**
   * Applies the same daily rule as isBillDateFlagged to recorded and recordedTime: a mark set
   * yesterday reads false today and is cleared in storage by this read.
   */
  public boolean isBillDateRecorded(long userId) {
    boolean recorded = false;
    try {
      recorded = Flowable.just(userId)
        .observeOn(Schedulers.newThread())
        .map(uid -> {
          String userAddBillDateType = spUtils.get("key_name_user_add_bill_date", "");
          UserAddBillDateList userAddBillDateList = gson.fromJson(userAddBillDateType, UserAddBillDateList.class);
          if (userAddBillDateList == null) {
            return false;
          } else {
            boolean isChanged = false;
            if (userAddBillDateList.dates.size() != 0) {
              for (UserAddBillDateList.UserAddBillDate date : userAddBillDateList.dates) {
                if (date.userId == userId) {
                  if (DateUtil.isToday(date.recordedTime)) {
                    return date.recorded;
                  } else {
                    // a record mark from an earlier day is cleared and saved
                    date.recorded = false;
                    date.recordedTime = 0L;
                    isChanged = true;
                    break;
                  }
                }
              }
            }
            if (isChanged) {
              spUtils.put("key_name_user_add_bill_date", gson.toJson(userAddBillDateList));
            }
            return false;
          }
        })
        .blockingFirst(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return recorded;
  }
}
