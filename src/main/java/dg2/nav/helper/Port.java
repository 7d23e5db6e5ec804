/*
 * Serializable value holding a port's name and four integers, loaded by NavArea and read by
 * PortsChooser to fill its list and build the route request.
 */
package dg2.nav.helper;

import java.io.Serializable;

public class Port implements Serializable {

  private int vn;
  private int posTransv;
  private int cumuld;
  private int cumulf;
  private String nom;


  public int getVn() {
    return vn;
  }

  public void setVn(int val) {
    this.vn = val;
  }

  public int getPosTransv() {
    return posTransv;
  }

  public void setPosTransv(int val) {
    this.posTransv = val;
  }

  public int getCumuld() {
    return cumuld;
  }

  public void setCumuld(int val) {
    this.cumuld = val;
  }

  public int getCumulf() {
    return cumulf;
  }

  public void setCumulf(int val) {
    this.cumulf = val;
  }

  public String getNom() {
    return nom;
  }

  /**
   * A null name is stored as an empty string.
   */
  public void setNom(String val) {
    this.nom = val == null ? "" : val;
  }

}
