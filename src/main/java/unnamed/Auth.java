/*
 * Registers three client-backed APIs (credentials, account status and sign-in). Each Api pairs a
 * name with a builder and a key, and the builder creates the client when a connection is made. The
 * file also publishes one shared implementation instance for each of the credentials, password,
 * account status and sign-in entry points. Each builder receives the connection's options as a
 * plain Object and casts it to the type its Api is declared with, so the options given to a
 * connection must match that Api. The proxy Api is not built here; it is reused from ApiProxy.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.credentials.PasswordSpecification;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;
import java.util.List;

public final class Auth {
    /**
     * Each key is handed to exactly one Api below and identifies the client type that Api's
     * builder produces.
     */
    public static final Api.ClientKey<CredentialsClientImpl> credentialsClientKey = new Api.ClientKey<>();
    public static final Api.ClientKey<AccountStatusClient> accountStatusClientKey = new Api.ClientKey<>();
    public static final Api.ClientKey<SignInClient> signInClientKey = new Api.ClientKey<>();
    private static final Api.ClientBuilder<CredentialsClientImpl, ApiOptions> credentialsClientBuilder =
            new Api.ClientBuilder() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object object,
                                       GoogleApiConnection.ConnectionCallbacks connectionCallbacks,
                                       GoogleApiConnection.ConnectionFailedListener connectionFailedListener) {
                    // The options are cast to ApiOptions, so a non-null object of any other type
                    // throws ClassCastException here, while null passes through the cast.
                    return new CredentialsClientImpl(context, looper, clientSettings, (ApiOptions)object, connectionCallbacks, connectionFailedListener);
                }
            };
    private static final Api.ClientBuilder<AccountStatusClient, Object> accountStatusClientBuilder =
            new Api.ClientBuilder() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object object,
                                                     GoogleApiConnection.ConnectionCallbacks connectionCallbacks,
                                                     GoogleApiConnection.ConnectionFailedListener connectionFailedListener) {
                    // The options argument is ignored, which is why this Api is declared with
                    // Object as its options type.
                    return new AccountStatusClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
                }
            };
    private static final Api.ClientBuilder<SignInClient, GoogleSignInOptions> signInClientBuilder =
            new Api.ClientBuilder() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object object,
                                                           GoogleApiConnection.ConnectionCallbacks connectionCallbacks,
                                                           GoogleApiConnection.ConnectionFailedListener connectionFailedListener) {
                    // The options are cast to GoogleSignInOptions, so the sign-in Api must be
                    // given options of that type or null.
                    return new SignInClient(context, looper, clientSettings, (GoogleSignInOptions)object, connectionCallbacks, connectionFailedListener);
                }

                @Override
                public List getImpliedScopes(Object object) {
                    // With no options the Api implies no scopes at all; otherwise the scope list
                    // comes from the options' zzrj().
                    return object == null ? Collections.emptyList() : ((GoogleSignInOptions)object).zzrj();
                }
            };
    public static final Api<Status> proxyApi = ApiProxy.proxyApi;
    /**
     * These Api fields must stay below the builders and keys, because static fields initialize in
     * textual order and moving them up would pass null builders and keys to the Api constructors.
     */
    public static final Api<ApiOptions> credentialsApi = new Api<ApiOptions>("Auth.CREDENTIALS_API", credentialsClientBuilder, credentialsClientKey);
    public static final Api<GoogleSignInOptions> signInApi = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API", signInClientBuilder, signInClientKey);
    public static final Api<Object> accountStatusApi = new Api<Object>("Auth.ACCOUNT_STATUS_API", accountStatusClientBuilder, accountStatusClientKey);
    public static final CredentialsApi credentialsApiInstance = new CredentialsApiImpl();
    public static final PasswordApi passwordApiInstance = new PasswordApiImpl();
    public static final AccountStatusApi accountStatusApiInstance = new AccountStatusApiImpl();
    public static final SignInApi signInApiInstance = new SignInApiImpl();

    /**
     * Options for the credentials Api; both fields are public, mutable and stay null until a
     * caller sets them.
     */
    public static final class ApiOptions implements Api.ApiOptionsBase.ApiOptionsMarker {
        public String accountName;
        public PasswordSpecification passwordSpecification;
    }
}
