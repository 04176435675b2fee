package e.e.b.b.h;

/**
 * Stand-in for the Play services task completion listener (see i_2): a(task) is called when the
 * task has ended.
 */
public interface d_2<T> {
    void a(i_2<T> task);
}
