/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * called before each request, to add its headers.
 */
package tnnetframework;

public interface RequestInterceptor {

    void intercept(RequestFacade request);

    interface RequestFacade {
        void addHeader(String name, String value);
    }
}
