// Stand-in for the Guru data SDK's operator: starting it and adding observers do nothing, as no data is gathered.
package org.guru.core;

public class GuruLibOperator {
    /** Starts the operator. */
    public void j() {
    }

    /** Adds a data observer. */
    public void a(Object observer) {
    }
}
