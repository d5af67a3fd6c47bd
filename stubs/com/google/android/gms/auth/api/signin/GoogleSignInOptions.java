// Stand-in for the Google sign-in SDK's sign-in options: only the scopes that Auth's sign-in client builder asks for.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    private final List scopes = new ArrayList();

    /** The scopes these options ask for. */
    public List zzrj() {
        return scopes;
    }
}
