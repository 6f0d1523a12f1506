package com.rensalix.webphotopublish;

/**
 * Interfaces for panels which are
 * a part of a wizard which exists in
 * WebPhotoPublishFrame.
 *
 */
public interface WizardPanel {
  /**
   * Returns true if the panel's inforamtion
   * is satisfied, i.e. the Next button can
   * be enabled or false if more interaction
   * is needed
   * @return true if the information is sufficient
   */
  public boolean isSatisfied();

  /**
   * Override to verify inforamtion prior to
   * showing (to enable and/or disable Back
   * and/or Next buttons as needed).
   */
  public void showPanel();

  /**
   * Override to verify inforamtion prior to
   * hiding.  If there is a problem, throw
   * an exception.  Should be quietly caught
   * and ignored.
   * @throws CannotChangePanelException
   */
  public void hidePanel(boolean forwardDirection) throws CannotChangePanelException;
}
