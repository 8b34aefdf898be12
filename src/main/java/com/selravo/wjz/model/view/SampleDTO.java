/*
 * Read-only holder for bills grouped under sheet children, each child carrying its own bills and
 * three display strings. There are no setters, so the package-private fields have to be filled
 * from within this package.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.UserBill;

import java.io.Serializable;
import java.util.List;

public class SampleDTO implements Serializable {

    List<SampleUserSheetChild> listUserSheetChild;
    List<UserBill> listBill;

    public List<UserBill> getListBill() {
        return listBill;
    }

    public List<SampleUserSheetChild> getListUserSheetChild() {
        return listUserSheetChild;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing SampleDTO, and serializing one
     * also serializes that outer object.
     */
    public class SampleUserSheetChild implements Serializable{
        List<UserBill> listBill;
        VUserSheetChild userSheetChild;
        String leftValue;
        String middleValue;
        String rightValue;

        public List<UserBill> getListBill() {
            return listBill;
        }

        public String getLeftValue() {
            return leftValue;
        }

        public String getMiddleValue() {
            return middleValue;
        }

        public String getRightValue() {
            return rightValue;
        }

        public VUserSheetChild getUserSheetChild() {
            return userSheetChild;
        }
    }
}
