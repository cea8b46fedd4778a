/*
 * Contract for items with a string id and a name, both readable and writable.
 */
package cn.prilafen.android.stages_search.customview;

public interface IItem {

  public String getItemId();

  void setItemId(String id);

  String getItemName();

  void setItemName(String name);
}
