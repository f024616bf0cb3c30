/*
 * Stand-in for com.fincatto.documentofiscal.nfe400.classes.nota.comprovanteentrega.retorno.NFRetornoDetEvtComprovanteEntrega
 * of the NF-e library (com.github.wmixvideo:nfe): the 5.0.41 release served by Maven Central has no
 * delivery-receipt (comprovante de entrega) classes for NF-e. Written from its callers in this
 * project: only the members they use.
 */
package com.fincatto.documentofiscal.nfe400.classes.nota.comprovanteentrega.retorno;

/**
 * Return of one delivery-receipt event (retEvento) inside the batch answer.
 */
public class NFRetornoDetEvtComprovanteEntrega {

    private Evento evento;

    public Evento getEvento() {
        return evento;
    }

    public void setEvento(Evento evento) {
        this.evento = evento;
    }

    /**
     * The event's infEvento answer, as text: status code (cStat, e.g. "135" registered and linked
     * to the NF-e), reason (xMotivo), registration time (dhRegEvento, ISO with offset), protocol
     * (nProt) and sequence (nSeqEvento).
     */
    public static class Evento {

        private String status;
        private String motivo;
        private String dataRegistroEvento;
        private String numeroProtocolo;
        private String sequencia;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMotivo() {
            return motivo;
        }

        public void setMotivo(String motivo) {
            this.motivo = motivo;
        }

        public String getDataRegistroEvento() {
            return dataRegistroEvento;
        }

        public void setDataRegistroEvento(String dataRegistroEvento) {
            this.dataRegistroEvento = dataRegistroEvento;
        }

        public String getNumeroProtocolo() {
            return numeroProtocolo;
        }

        public void setNumeroProtocolo(String numeroProtocolo) {
            this.numeroProtocolo = numeroProtocolo;
        }

        public String getSequencia() {
            return sequencia;
        }

        public void setSequencia(String sequencia) {
            this.sequencia = sequencia;
        }
    }
}
