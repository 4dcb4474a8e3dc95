/*
 * A checked exception with no added members, so callers must catch or declare it.
 */
package obleTix.paperPlaneFolding;

public class PlaneFoldingException extends Exception {

}
