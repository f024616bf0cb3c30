/*
 * Generic list wrapper backed by a LinkedList: it adds at the tail and removes by index, from the
 * head or by element.
 */
package com.fenrevio.basementorservice.impl.touchaccess.model;

import java.util.LinkedList;

public class FilaList<E> {

  private LinkedList<E> dados;

  public FilaList() {
    this.dados = new LinkedList<>();
  }

  public void add(E obj) {
    this.dados.add(obj);
  }

  /**
   * When E is Integer, an int argument picks this index overload rather than rem(E).
   */
  public void rem(int i) {
    this.dados.remove(i);
  }

  public void remFirst() {
    this.dados.removeFirst();
  }

  public boolean rem(E obj) {
    return this.dados.remove(obj);
  }

  public int getNrAtendimentosFila() {
    return this.dados.size();
  }

  public E get(int i) {
    return this.dados.get(i);
  }
}
