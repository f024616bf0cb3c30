/*
 * One item of an IntegracaoRequisicao run, grouped by dataLote. It owns the LoteContabil created
 * for that date plus the Requisicao, LancamentoCentroCusto and LancamentoCtbGerencial rows tied to
 * it, and it cascades every operation to all of them.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class IntegracaoRequisicaoItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The date of the lot this item groups.
     */
    private Date dataLote;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTEGRACAO_REQUISICAO")
    private IntegracaoRequisicao integracaoRequisicao;
    /**
     * Cascade ALL: the lot is persisted and deleted together with this item.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    /**
     * Unidirectional one-to-many: the ID_INTEG_REQUISICA_IT_REQUISICO column lives in the
     * requisition table and is written from this list, so Requisicao needs no back-reference. A
     * requisition removed from this list is deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_INTEG_REQUISICA_IT_REQUISICO")
    private List<Requisicao> requisicoes = new ArrayList<>();
    /**
     * Same unidirectional pattern: this list sets ID_INTE_REQU_IT_LANC_CENT_CUSTO on each
     * cost-centre entry and deletes any entry removed from the list.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_INTE_REQU_IT_LANC_CENT_CUSTO")
    private List<LancamentoCentroCusto> lancamentosCentroCusto = new ArrayList<>();
    /**
     * The foreign key ID_INTEG_REQUI_IT_LANCA_CTB_GER sits in the managerial entry table, and
     * entries removed from the list are deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_INTEG_REQUI_IT_LANCA_CTB_GER")
    private List<LancamentoCtbGerencial> lancamentosCtbGerencial = new ArrayList<>();

    /**
     * No-arg constructor used by JPA; the three lists start empty, not null.
     */
    public IntegracaoRequisicaoItem() {
    }
}
