/*
 * Single-method callback through which a UserListItem row is handed back.
 */
package app.overview;

public interface ResponseCallback {
	void onResponse(UserListItem row);
}
