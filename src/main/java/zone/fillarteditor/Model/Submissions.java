/*
 * Holds the submission Type enum, whose toString gives each constant a short code instead of its
 * name: PRINT_HD, for example, prints as pthd.
 */
package zone.fillarteditor.Model;

import java.io.Serializable;

public class Submissions implements Serializable {
    public enum Type {
        NORMAL,
        PREMIUM,
        PRINT,
        PRINT_HD;

        public String toString() {
            switch(this) {
                case NORMAL:
                    return "n";
                case PREMIUM:
                    return "p";
                case PRINT:
                    return "pt";
                case PRINT_HD:
                    return "pthd";
            }
            // Required by the compiler after the switch; every constant already has a case above.
            return "n";
        }
    }
}
