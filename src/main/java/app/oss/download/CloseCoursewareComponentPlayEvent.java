package app.oss.download;

/** EventBus event: close courseware component play. */
public final class CloseCoursewareComponentPlayEvent {
}
