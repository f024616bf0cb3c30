/*
 * Pairs a TVChamada with a network port and an ip string. toString, equals and hashCode all
 * delegate to that TVChamada, so two instances with the same TVChamada are equal whatever their
 * port or ip.
 */
package com.fenrevio.basementorservice.impl.touchaccess.model;

import com.fenrevio.basementor.model.vo.TVChamada;

public class AuxTV {

  private int porta;
  private String ip;
  private TVChamada tvChamada;

  public int getPorta() {
    return porta;
  }

  public void setPorta(int porta) {
    this.porta = porta;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public TVChamada getTvChamada() {
    return tvChamada;
  }

  public void setTvChamada(TVChamada tvChamada) {
    this.tvChamada = tvChamada;
  }

  /**
   * Throws NullPointerException if tvChamada was never set, and so do equals and hashCode.
   */
  @Override
  public String toString() {
    return this.getTvChamada().toString();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AuxTV)) {
      return false;
    }
    return this.getTvChamada().equals(((AuxTV) o).getTvChamada());
  }

  @Override
  public int hashCode() {
    return this.getTvChamada().hashCode();
  }
}
