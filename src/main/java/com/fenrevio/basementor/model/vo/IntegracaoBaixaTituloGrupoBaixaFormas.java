/*
 * Persists one link row under an IntegracaoBaixaTitulos, tying a GrupoDeBaixaFormas through a
 * one-to-one to a LoteContabil.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "INTE_BAIX_TIT_GRUPO_BAIXA_FORMA")
@Getter
@Setter
public class IntegracaoBaixaTituloGrupoBaixaFormas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This one-to-one has no cascade, so the GrupoDeBaixaFormas must already be persistent and is
     * left in place when this row is deleted.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS")
    private GrupoDeBaixaFormas grupoDeBaixaFormas;
    /**
     * Cascade ALL on the lote means that a delete here, including orphan removal from the parent's
     * gruposDeBaixa list, deletes the LoteContabil too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTEGRACAO_BAIXA_TITULOS")
    private IntegracaoBaixaTitulos integracaoBaixaTitulos;

    public IntegracaoBaixaTituloGrupoBaixaFormas() {
    }
}
