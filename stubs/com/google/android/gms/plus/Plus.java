// Stand-in for Google+ sign-in: the API and scope that the stand-in client takes.
package com.google.android.gms.plus;

public final class Plus
{
    /**
     * Play services' Plus.API is an Api object, not a String.
     */
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
