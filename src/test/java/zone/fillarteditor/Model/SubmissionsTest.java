/*
 * Pins the short code that toString gives for four Submissions.Type constants, such as "pthd" for
 * PRINT_HD.
 */
package zone.fillarteditor.Model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SubmissionsTest {
    @Test
    public void eachTypeGivesItsShortCode() {
        assertEquals("n", Submissions.Type.NORMAL.toString());
        assertEquals("p", Submissions.Type.PREMIUM.toString());
        assertEquals("pt", Submissions.Type.PRINT.toString());
        assertEquals("pthd", Submissions.Type.PRINT_HD.toString());
    }
}
