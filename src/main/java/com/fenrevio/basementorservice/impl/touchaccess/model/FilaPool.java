/*
 * Holds one waiting line of ProtocoloAtendimento entries tagged with a TipoPessoaContAcesso,
 * backed by a LinkedList created in the constructor. add appends entries and remove takes them
 * out. The lookups scan from the head and return the first entry whose pessoa or card equals the
 * argument, or null. getAtendimentosFila hands out the live list, so changes made through it show
 * up in every method here.
 */
package com.fenrevio.basementorservice.impl.touchaccess.model;

import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;

import java.util.LinkedList;
import java.util.Optional;

public class FilaPool {

  private TipoPessoaContAcesso tipoPessoa;
  private LinkedList<ProtocoloAtendimento> atendimentosFila;

  public FilaPool() {
    this.setAtendimentosFila(new LinkedList<>());
  }

  public TipoPessoaContAcesso getTipoPessoa() {
    return tipoPessoa;
  }

  public void setTipoPessoa(TipoPessoaContAcesso tipoPessoa) {
    this.tipoPessoa = tipoPessoa;
  }

  public ProtocoloAtendimento get(int i) {
    return this.getAtendimentosFila().get(i);
  }

  /**
   * Returns null when pessoa is null or when no entry matches, and skips entries with a null
   * pessoa instead of throwing.
   */
  public ProtocoloAtendimento getProtocoloAntedimento(PessoaContAcesso pessoa, FilaPool fila) {
    Optional<ProtocoloAtendimento> found = this.getAtendimentosFila().stream().filter(prot -> prot.getPessoaContAcesso() != null && pessoa != null && prot.getPessoaContAcesso().equals(pessoa)).findFirst();
    return found.isPresent() ? found.get() : null;
  }

  /**
   * Runs the same first-match scan as the pessoa lookup, keyed on the identification card.
   */
  public ProtocoloAtendimento getProtocoloAtendimento(CartaoIdentContAcesso cartaoIdentificacao, FilaPool fila) {
    Optional<ProtocoloAtendimento> found = this.getAtendimentosFila().stream().filter(prot -> prot.getCartaoIdentificacao() != null && cartaoIdentificacao != null
            && prot.getCartaoIdentificacao().equals(cartaoIdentificacao)).findFirst();
    return found.isPresent() ? found.get() : null;
  }

  public void add(ProtocoloAtendimento protocolo) {
    this.getAtendimentosFila().add(protocolo);
  }

  /**
   * Removes only the first equal entry and reports whether one was found.
   */
  public boolean remove(ProtocoloAtendimento protocoloAtendimento) {
    return this.getAtendimentosFila().remove(protocoloAtendimento);
  }

  public boolean contains(ProtocoloAtendimento protocoloAtendimento) {
    return this.getAtendimentosFila().contains(protocoloAtendimento);
  }

  public LinkedList<ProtocoloAtendimento> getAtendimentosFila() {
    return atendimentosFila;
  }

  private void setAtendimentosFila(LinkedList<ProtocoloAtendimento> atendimentosFila) {
    this.atendimentosFila = atendimentosFila;
  }

  public int getNrAtendimentosFila() {
    return this.atendimentosFila.size();
  }

}
