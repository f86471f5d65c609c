/*
 * Contract for a screen that can show and hide a loading indicator.
 */
package base;

public interface ShareHost {
  void showLoading();

  void hideLoading();
}
