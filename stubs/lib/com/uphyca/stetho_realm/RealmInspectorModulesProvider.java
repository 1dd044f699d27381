// Stand-in for stetho-realm's RealmInspectorModulesProvider (not served): there is no Realm file to
// inspect, so it gives Stetho's default inspector modules.
package com.uphyca.stetho_realm;

import android.content.Context;

import com.facebook.stetho.InspectorModulesProvider;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.inspector.protocol.ChromeDevtoolsDomain;

public class RealmInspectorModulesProvider implements InspectorModulesProvider {

    private final InspectorModulesProvider defaultProvider;

    private RealmInspectorModulesProvider(Context context) {
        this.defaultProvider = Stetho.defaultInspectorModulesProvider(context);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public Iterable<ChromeDevtoolsDomain> get() {
        // Gives only Stetho's default modules, unlike stetho-realm, whose provider also lists the
        // app's Realm files for inspection.
        return defaultProvider.get();
    }

    public static class Builder {

        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public RealmInspectorModulesProvider build() {
            return new RealmInspectorModulesProvider(context);
        }
    }
}
