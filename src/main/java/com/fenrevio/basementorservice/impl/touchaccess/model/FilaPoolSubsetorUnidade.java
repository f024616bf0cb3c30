/*
 * Keeps the in-memory state of one SubSetorEmpresa: one FilaPool of waiting protocols per
 * TipoPessoaContAcesso, the open service centres, the protocols in progress and a bounded list of
 * closed protocols. Instances come from getNew, which runs the private constructor and then sets
 * the subsector. getFila creates a pool on the first request for a type, so a non-null type never
 * yields null. Lookups over centres and in-progress protocols scan in list order and return the
 * first equal match or null, so list order matters.
 */
package com.fenrevio.basementorservice.impl.touchaccess.model;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementormessages.MessagesBaseMentor;

import java.util.LinkedList;
import java.util.Optional;

public class FilaPoolSubsetorUnidade {

   private SubSetorEmpresa subSetorUnidade;
   private LinkedList<FilaPool> filasAguardAtendimento;
   private LinkedList<AbertEncCentroAtendContAcesso> centrosAtendDisp;
   private LinkedList<ProtocoloAtendimento> atendEmAndamento;
   private LinkedList<ProtocoloAtendimento> atendEncerrados;
   private long nrAtendimentosEncCacheEstrategiaPeso = 0;

   /**
    * The closed-protocol list is stored as given, not copied, and it must not be null for
    * addToAtendEncCacheEstrategiaPeso to work.
    */
   private FilaPoolSubsetorUnidade(long nrAtendimentosEncCache, LinkedList<ProtocoloAtendimento> ultimosAtendEncerradosDia) {
      this.setNrAtendimentosEncCacheEstrategiaPeso(nrAtendimentosEncCache);
      setFilasAguardAtendimento(new LinkedList<>());
      setCentrosAtendDisp(new LinkedList<>());
      setAtendEmAndamento(new LinkedList<>());
      setAtendEncerrados(ultimosAtendEncerradosDia);
   }

   public FilaPool getFila(TipoPessoaContAcesso tipoPessoa) {
      if (tipoPessoa == null) {
         throw new ExceptionErroProgramacao(MessagesBaseMentor.getMsg("error.tipo_pessoa_nao_informado"));
      }

      Optional<FilaPool> found = this.getFilasAguardAtendimento().stream().filter(i -> i.getTipoPessoa().equals(tipoPessoa)).findFirst();
      FilaPool pool = found.isPresent() ? found.get() : null;
      // The new pool is appended to the list, so later calls for the same type find it instead of
      // creating another.
      if (pool == null) {
         pool = new FilaPool();
         pool.setTipoPessoa(tipoPessoa);
         this.getFilasAguardAtendimento().add(pool);
      }
      return pool;
   }

   public AbertEncCentroAtendContAcesso getAbertEncCentroAtendimento(CentroAtendSubSetEmpresa centroAtendimento) {
      Optional<AbertEncCentroAtendContAcesso> found = this.getCentrosAtendDisp().stream().filter(i -> i.getCentroAtendimento().equals(centroAtendimento)).findFirst();
      return found.isPresent() ? found.get() : null;
   }

   public SubSetorEmpresa getSubsetorUnidade() {
      return subSetorUnidade;
   }

   private void setSetorUnidade(final SubSetorEmpresa subSetorUnidade) {
      this.subSetorUnidade = subSetorUnidade;
   }

   /**
    * Keeps only protocols whose type weight is above zero, and drops the oldest entry once the
    * list outgrows the limit. For example, with a limit of 3 and 3 entries stored, a fourth add
    * makes the size 4, which exceeds 3, so the first entry is removed and 3 remain. A limit of 0
    * removes each entry right after it is added.
    */
   public void addToAtendEncCacheEstrategiaPeso(ProtocoloAtendimento protocoloAtendimento) {
      if (protocoloAtendimento.getTipoPessoa().getPeso() > 0) {
         getAtendEncCacheEstrategiaPeso().add(protocoloAtendimento);

         if (getAtendEncCacheEstrategiaPeso().size() > getNrAtendimentosEncCacheEstrategiaPeso()) {
            getAtendEncCacheEstrategiaPeso().removeFirst();
         }
      }
   }

   public LinkedList<FilaPool> getFilasAguardAtendimento() {
      return filasAguardAtendimento;
   }

   /**
    * Returns the same list the constructor received as ultimosAtendEncerradosDia.
    */
   public LinkedList<ProtocoloAtendimento> getAtendEncCacheEstrategiaPeso() {
      return atendEncerrados;
   }

   private void setAtendEncerrados(LinkedList<ProtocoloAtendimento> atendEncerrados) {
      this.atendEncerrados = atendEncerrados;
   }

   public LinkedList<ProtocoloAtendimento> getAtendEmAndamento() {
      return atendEmAndamento;
   }

   private void setAtendEmAndamento(LinkedList<ProtocoloAtendimento> atendEmAndamento) {
      this.atendEmAndamento = atendEmAndamento;
   }

   /**
    * nrAtendimentosEncCache is unboxed into a long, so a null value throws NullPointerException.
    */
   public static FilaPoolSubsetorUnidade getNew(SubSetorEmpresa setor, Long nrAtendimentosEncCache, LinkedList<ProtocoloAtendimento> ultimosAtendEncerradosDia) {
      FilaPoolSubsetorUnidade poolFilasSubsetor = new FilaPoolSubsetorUnidade(nrAtendimentosEncCache, ultimosAtendEncerradosDia);
      poolFilasSubsetor.setSetorUnidade(setor);
      return poolFilasSubsetor;
   }

   public LinkedList<AbertEncCentroAtendContAcesso> getCentrosAtendDisp() {
      return centrosAtendDisp;
   }

   private void setFilasAguardAtendimento(LinkedList<FilaPool> filas) {
      this.filasAguardAtendimento = filas;
   }

   public AbertEncCentroAtendContAcesso getCentroAtendimento(Usuario usuario) {
      Optional<AbertEncCentroAtendContAcesso> op = this.getCentrosAtendDisp().stream().filter(i -> i.getUsuario().equals(usuario)).findFirst();
      return op.isPresent() ? op.get(): null;
   }

   /**
    * Removing and then re-adding moves the centre to the tail of the list and replaces the stored
    * instance with the argument. Throws ExceptionErroProgramacao if no equal centre was present.
    */
   public void reloadAbertEncCentroAtendimento(AbertEncCentroAtendContAcesso aberturaEncCentroAtendimento) {
      boolean aux;
      aux = this.getCentrosAtendDisp().remove(aberturaEncCentroAtendimento);
      if (!aux) {
         throw new ExceptionErroProgramacao("Erro de programacao ao remover centro de atendimento da fila de centros disponiveis.");
      }

      this.getCentrosAtendDisp().add(aberturaEncCentroAtendimento);
   }

   /**
    * Scans in list order and returns the first in-progress protocol attached to the given opening
    * record, or null.
    */
   public ProtocoloAtendimento getAtendimentoAndamento(AbertEncCentroAtendContAcesso abertEncCentroAtend) {
      for (ProtocoloAtendimento prot: getAtendEmAndamento()) {
         if (prot.getAbertEncCentroAtend().equals(abertEncCentroAtend)) {
            return prot;
         }
      }
      return null;
   }

   public void setSubsetorUnidade(SubSetorEmpresa subSetorUnidade) {
      this.subSetorUnidade = subSetorUnidade;
   }

   public void setCentrosAtendDisp(LinkedList<AbertEncCentroAtendContAcesso> centrosAtendDisp) {
      this.centrosAtendDisp = centrosAtendDisp;
   }

   public long getNrAtendimentosEncCacheEstrategiaPeso() {
      return nrAtendimentosEncCacheEstrategiaPeso;
   }

   public void setNrAtendimentosEncCacheEstrategiaPeso(long nrAtendimentosEncCacheEstrategiaPeso) {
      this.nrAtendimentosEncCacheEstrategiaPeso = nrAtendimentosEncCacheEstrategiaPeso;
   }

   /**
    * Sums the sizes of all per-type pools; for example, pools holding 2 and 5 protocols give 7.
    */
   public int getAtendimentosNaFila() {
      int nr = 0;
      for (FilaPool fila: this.filasAguardAtendimento) {
         nr += fila.getNrAtendimentosFila();
      }
      return nr;
   }
}
