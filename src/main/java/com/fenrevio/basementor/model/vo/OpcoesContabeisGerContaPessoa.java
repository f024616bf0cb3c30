/*
 * Stores nine lazily loaded PlanoConta references, each in its own ID_ column, plus a link to an
 * OpcoesContabeis. The table name is set explicitly. None of the links cascades, so every
 * referenced account must already exist when this row is saved.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "OPCOES_CONTABE_GER_CONTA_PESSOA")
@Getter
@Setter
public class OpcoesContabeisGerContaPessoa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This column is independent of OpcoesContabeis.opcoesContabeisGerContaPessoa, which lives on
     * the other table. Saving that parent cascades to this row but does not fill this field, so
     * set it explicitly to link back.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_CONTABEIS")
    private OpcoesContabeis opcoesContabeis;
    /**
     * Several of these fields may point to the same PlanoConta; nothing here requires them to
     * differ. Each is lazy, so reading them after the persistence context closes needs them loaded
     * first.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_ANTECIP_CLIENTE")
    private PlanoConta planoAntecipCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_ANTECIP_FORNECEDOR")
    private PlanoConta planoAntecipFornecedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CLIENTE")
    private PlanoConta planoContaCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_COOPERADO")
    private PlanoConta planoContaCooperado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_FORNECEDOR")
    private PlanoConta planoContaFornecedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_TOMADOR")
    private PlanoConta planoContaTomador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_INST_FINANCEIRA")
    private PlanoConta planoContaInstFinanceira;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_REPRESENTANTE")
    private PlanoConta planoContaRepresentante;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_TRANSPORTADOR")
    private PlanoConta planoContaTransportador;
}
