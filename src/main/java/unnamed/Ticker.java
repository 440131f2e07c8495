package unnamed;

/**
 * The line under a form's title.
 */
public class Ticker extends Text
{
}
