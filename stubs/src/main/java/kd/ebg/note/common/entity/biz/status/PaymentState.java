// Stand-in for the host platform: the states of a note business submitted to a bank.
package kd.ebg.note.common.entity.biz.status;

public enum PaymentState {

    UNKNOWN(0),
    SUBMITED(1),
    SUCCESS(2),
    FAIL(3);

    private final int id;

    PaymentState(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
