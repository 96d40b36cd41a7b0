/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.security.Principal;

import org.apache.catalina.realm.RealmBase;

/**
 * Stand-in for the chart server's Tomcat 5.0 realm (outside code that can't be had): the embedded
 * server has no user accounts, so it knows no user and authenticates nobody.
 */
public class ChartWorksRealm extends RealmBase {

	protected String getName() {
		return "ChartWorksRealm";
	}

	protected String getPassword(String user) {
		return null;
	}

	protected Principal getPrincipal(String user) {
		return null;
	}
}
