// Stand-in for the Google sign-in SDK's API plumbing that Auth names (Api, its keys and client builders, the clients,
// the API singletons): there is no sign-in service here, so the clients connect to nothing.
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;
import java.util.List;

final class Api<O> {
    final String name;
    final ClientBuilder builder;
    final ClientKey key;

    Api(String name, ClientBuilder builder, ClientKey key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    static final class ClientKey<C extends Client> {
    }

    interface Client {
    }

    abstract static class ClientBuilder<C extends Client, T> {
        abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                                    GoogleApiConnection.ConnectionCallbacks connectionCallbacks,
                                    GoogleApiConnection.ConnectionFailedListener connectionFailedListener);

        List getImpliedScopes(Object options) {
            return Collections.emptyList();
        }
    }

    interface ApiOptionsBase {
        interface ApiOptionsMarker {
        }
    }
}

final class ClientSettings {
}

interface GoogleApiConnection {
    interface ConnectionCallbacks {
    }

    interface ConnectionFailedListener {
    }
}

class Status {
}

final class ApiProxy {
    static final Api<Status> proxyApi = new Api<Status>("Auth.PROXY_API", null, new Api.ClientKey());
}

class SignInServiceClient implements Api.Client {
    SignInServiceClient(Context context, Looper looper, ClientSettings clientSettings,
                        GoogleApiConnection.ConnectionCallbacks connectionCallbacks,
                        GoogleApiConnection.ConnectionFailedListener connectionFailedListener) {
    }
}

final class CredentialsClientImpl extends SignInServiceClient {
    CredentialsClientImpl(Context context, Looper looper, ClientSettings clientSettings, Auth.ApiOptions options,
                          GoogleApiConnection.ConnectionCallbacks connectionCallbacks,
                          GoogleApiConnection.ConnectionFailedListener connectionFailedListener) {
        super(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}

final class AccountStatusClient extends SignInServiceClient {
    AccountStatusClient(Context context, Looper looper, ClientSettings clientSettings,
                        GoogleApiConnection.ConnectionCallbacks connectionCallbacks,
                        GoogleApiConnection.ConnectionFailedListener connectionFailedListener) {
        super(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}

final class SignInClient extends SignInServiceClient {
    SignInClient(Context context, Looper looper, ClientSettings clientSettings, GoogleSignInOptions options,
                 GoogleApiConnection.ConnectionCallbacks connectionCallbacks,
                 GoogleApiConnection.ConnectionFailedListener connectionFailedListener) {
        super(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}

interface CredentialsApi {
}

final class CredentialsApiImpl implements CredentialsApi {
}

interface PasswordApi {
}

final class PasswordApiImpl implements PasswordApi {
}

interface AccountStatusApi {
}

final class AccountStatusApiImpl implements AccountStatusApi {
}

interface SignInApi {
}

final class SignInApiImpl implements SignInApi {
}
