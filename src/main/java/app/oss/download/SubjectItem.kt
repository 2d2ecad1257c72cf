package app.oss.download

/** FavoriteActivity's name for a Subject. */
typealias SubjectItem = Subject
