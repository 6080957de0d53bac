/*
 * Holds one mechanic's five text fields, fixed at construction. The constructor takes town before
 * speciality and phone, which differs from the order the adapter shows them in, so callers must
 * match the parameter order.
 */
package tech.tellanex.mymchanics.DataModelClass;

public class listofmechanics_DMC {
    private String mViewFname, mViewLname, mViewTown, mViewspeciality, mViewphoneno;

    public listofmechanics_DMC(String fname, String lname, String town, String speciality, String phoneNo) {
        mViewFname = fname;
        mViewLname = lname;
        mViewTown = town;
        mViewspeciality = speciality;
        mViewphoneno = phoneNo;
    }

    public String getViewFname() {
        return mViewFname;
    }

    public String getViewLname() {
        return mViewLname;
    }

    public String getViewTown() {
        return mViewTown;
    }

    public String getViewspeciality() {
        return mViewspeciality;
    }

    public String getViewphoneno() {
        return mViewphoneno;
    }
}
