package com.garvebex.huohua.courseware;

import com.squareup.picasso.Picasso;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/** App.onCreate installs Picasso's singleton, which outlives one test's application: dropped after each test. */
public class AppReset extends ExternalResource {
    @Override
    protected void after() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }
}
