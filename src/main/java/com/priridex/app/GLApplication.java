package com.priridex.app;

public class GLApplication extends android.app.Application {
}
