/*
 * Posts the inherited form to the signup endpoint; success stores the user likewise.
 */
package tech.tellanex.mymchanics.All_pages;

// Signs a new user up through the same form as LoginSelection
public class Signup_option extends LoginSelection {

    @Override
    protected String page() {
        return "client_signup.php";
    }
}
