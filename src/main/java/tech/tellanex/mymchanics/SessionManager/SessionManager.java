/*
 * Keeps the Context it was built with and holds nothing else.
 */
package tech.tellanex.mymchanics.SessionManager;

import android.content.Context;

public class SessionManager {

    private Context _context;

    public SessionManager(Context context) {
        this._context = context;
    }
}
