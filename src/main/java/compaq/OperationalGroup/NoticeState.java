/*
 * A fixed set of notice states. The private constructor allows only the four shared instances, so
 * states compare by identity and ord gives the number that is stored.
 */
package compaq.OperationalGroup;

/**
 *  <b>NoticeState</b> is one of the fixed states of a notice; ord is the value stored in
 *  notices.State. DISCOVERED and ACTIVE notices are not cleared yet.
 */
public class NoticeState
{
    public static final NoticeState DISCOVERED = new NoticeState(0);
    public static final NoticeState ACTIVE = new NoticeState(1);
    public static final NoticeState INPROGRESS = new NoticeState(2);
    public static final NoticeState COMPLETED = new NoticeState(3);

    public final int ord;

    private NoticeState(int ord)
    {
        this.ord = ord;
    }
}
