// Stand-in for the Icepick library (not served here): replaces icepick.State, the marker on the
// fields that the generated <Class>$$Icepick injectors save and restore.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
