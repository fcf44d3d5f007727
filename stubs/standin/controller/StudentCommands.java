package standin.controller;

/**
 * Stand-in controller paths of the student classroom (A6): the API port's root, which the student's
 * teacher screen probes to know the classroom is reachable (SelectTeacherActivity).
 */
final class StudentCommands implements Controller.Area {

    @Override public void register(Controller controller) {
        controller.on("", request -> Controller.done());
    }
}
