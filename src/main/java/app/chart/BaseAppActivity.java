/*
 * Abstract AppCompatActivity subclass with no members, used as a shared base type.
 */
package app.chart;

public abstract class BaseAppActivity extends androidx.appcompat.app.AppCompatActivity {
}
