/*
 * Maps one counter-entry of a bank movement: a Short debit/credit code, a value, history text, a
 * standard history, the ledger and managerial accounts, a managerial posting and the owning
 * MovimentoBancario. All of these links are loaded lazily.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ContraPartMovimentoBancario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short debCred;
    private String historico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_PADRAO")
    private HistoricoPadrao historicoPadrao;
    /**
     * Unlike the other links, this one cascades every operation. Persisting or merging this row
     * does the same to the posting, and removing this row removes the posting too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LANCAMENTO_CTB_GERENCIAL")
    private LancamentoCtbGerencial lancamentoCtbGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    private Double valor;
    private Short buscaTitulos;
    /**
     * A text column whose explicit name fixes the mapping independently of the field name.
     */
    @Column(name = "CONT_PART_GERAD_MODEL_LANC_BANC")
    private String contraPartidaGeradaModeloLancamentoBancario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_BANCARIO")
    private MovimentoBancario movimentoBancario;

    public ContraPartMovimentoBancario() {
    }
}
