package app.oss.download

/** What the exercise page keeps while its screen is open (answers by key, as JSON); released with the screen. */
class ExerciseStateManager private constructor() {
    companion object {
        private val instance = ExerciseStateManager()

        @JvmStatic
        fun getInstance() = instance
    }

    private val states = HashMap<String, String>()

    @Synchronized
    fun save(key: String, json: String) {
        states[key] = json
    }

    @Synchronized
    fun get(key: String): String = states[key] ?: ""

    @Synchronized
    fun release() = states.clear()
}
