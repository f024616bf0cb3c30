/*
 * Mutable holder for one protocol's statistics: the protocol's id and number, its card codes, its
 * sector and subsector, average and estimated waiting times, and a found-open marker. It has no
 * logic beyond getters and setters, so every value is whatever a caller last set.
 */
package com.fenrevio.basementorservice.impl.touchaccess.model;

public class TempEstatisticasProtAtendimento {

   /**
    * The ids are boxed Long and read null until set, unlike the int and short fields below, which
    * start at 0.
    */
   private Long idProtocolo;
   private String nrProtocolo;
   private String codCartao;
   private String codCartaoGravado;
   private Long idSetor;
   private String setor;
   private Long idSubsetor;
   private String subsetor;

   /**
    * No unit is fixed here; callers set and read these as plain integers.
    */
   private int tempoMedioEspera;
   private int tempoEstimadoEspera;

   /**
    * Stored as a short with a default of 0; the class itself gives no other value a meaning.
    */
   private short atendAbertoEncontrado = 0;

   /**
    * Both waiting times start at 0, the same value the int fields would get by default.
    */
   public TempEstatisticasProtAtendimento() {
      this.tempoEstimadoEspera = 0;
      this.tempoMedioEspera = 0;
   }

   public Long getIdProtocolo() {
      return idProtocolo;
   }

   public void setIdProtocolo(Long idProtocolo) {
      this.idProtocolo = idProtocolo;
   }

   public String getNrProtocolo() {
      return nrProtocolo;
   }

   public void setNrProtocolo(String nrProtocolo) {
      this.nrProtocolo = nrProtocolo;
   }

   public String getCodCartao() {
      return codCartao;
   }

   public void setCodCartao(String codCartao) {
      this.codCartao = codCartao;
   }

   public String getCodCartaoGravado() {
      return codCartaoGravado;
   }

   public void setCodCartaoGravado(String codCartaoGravado) {
      this.codCartaoGravado = codCartaoGravado;
   }

   public Long getIdSetor() {
      return idSetor;
   }

   public void setIdSetor(Long idSetor) {
      this.idSetor = idSetor;
   }

   public String getSetor() {
      return setor;
   }

   public void setSetor(String setor) {
      this.setor = setor;
   }

   public Long getIdSubsetor() {
      return idSubsetor;
   }

   public void setIdSubsetor(Long idSubsetor) {
      this.idSubsetor = idSubsetor;
   }

   public String getSubsetor() {
      return subsetor;
   }

   public void setSubsetor(String subsetor) {
      this.subsetor = subsetor;
   }

   public int getTempoMedioEspera() {
      return tempoMedioEspera;
   }

   public void setTempoMedioEspera(int tempoMedioEspera) {
      this.tempoMedioEspera = tempoMedioEspera;
   }

   public int getTempoEstimadoEspera() {
      return tempoEstimadoEspera;
   }

   public void setTempoEstimadoEspera(int tempoEstimadoEspera) {
      this.tempoEstimadoEspera = tempoEstimadoEspera;
   }

   public short getAtendAbertoEncontrado() {
      return atendAbertoEncontrado;
   }

   public void setAtendAbertoEncontrado(short atendAbertoEncontrado) {
      this.atendAbertoEncontrado = atendAbertoEncontrado;
   }

}
