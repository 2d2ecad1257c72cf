/*
 * Each of the three static methods takes a stage id and has an empty body.
 */
package app.oss.download;

public class TraceStages {

    public static void failStage(int id) {
    }

    public static void enterStage(int id) {
    }

    public static void exitStage(int id) {
    }
}
