package app.core;

/**
 * Created by ApplicationController's constructor, before the application has a context, so there
 * is nothing web-related it can set up yet: the web screen configures its own WebView.
 */
public class WebInitializer {
}
