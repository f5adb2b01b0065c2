/*
 * Declares an empty public class with no fields or methods.
 */
package tv.talvono.app.data;

public class HttpBasicAuthentication
{
}
