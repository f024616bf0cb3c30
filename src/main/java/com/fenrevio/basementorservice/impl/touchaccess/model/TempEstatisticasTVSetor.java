/*
 * Mutable holder for one sector's summary: its code, its description, a count of open centres, an
 * average time and a list of per-queue items of the nested EstatisticasTVSetorFila type. It has no
 * logic beyond getters and setters.
 */
package com.fenrevio.basementorservice.impl.touchaccess.model;

import java.util.LinkedList;
import java.util.List;

public class TempEstatisticasTVSetor {

   private String codSetor;
   private String descricaoSetor;
   /**
    * These two counters are not set by the constructor and keep Java's default of 0.
    */
   private int nrCentrosAtendAberto;
   private int tempoMedioMin;
   private List<EstatisticasTVSetorFila> itens;

   /**
    * itens starts as an empty LinkedList, so getItens returns a list ready for adding until
    * setItens replaces it.
    */
   public TempEstatisticasTVSetor() {
      itens = new LinkedList<>();
   }

   public String getCodSetor() {
      return codSetor;
   }

   public void setCodSetor(String codSetor) {
      this.codSetor = codSetor;
   }

   public String getDescricaoSetor() {
      return descricaoSetor;
   }

   public void setDescricaoSetor(String descricaoSetor) {
      this.descricaoSetor = descricaoSetor;
   }

   public List<EstatisticasTVSetorFila> getItens() {
      return itens;
   }

   public void setItens(List<EstatisticasTVSetorFila> itens) {
      this.itens = itens;
   }

   /**
    * Static nested class, so items are created without an outer instance; each holds a queue
    * description and an average wait that starts at 0.
    */
   public static class EstatisticasTVSetorFila {

      private String descFila;
      private int tempoMedioEspMin;

      public EstatisticasTVSetorFila() {
         this.tempoMedioEspMin = 0;
      }

      public String getDescFila() {
         return descFila;
      }

      public void setDescFila(String descFila) {
         this.descFila = descFila;
      }

      public int getTempoMedioEspMin() {
         return tempoMedioEspMin;
      }

      public void setTempoMedioEspMin(int tempoMedioEspMin) {
         this.tempoMedioEspMin = tempoMedioEspMin;
      }

   }

   public int getNrCentrosAtendAberto() {
      return nrCentrosAtendAberto;
   }

   public void setNrCentrosAtendAberto(int nrCentrosAtendAberto) {
      this.nrCentrosAtendAberto = nrCentrosAtendAberto;
   }

   public int getTempoMedioMin() {
      return tempoMedioMin;
   }

   public void setTempoMedioMin(int tempoMedioMin) {
      this.tempoMedioMin = tempoMedioMin;
   }

}
