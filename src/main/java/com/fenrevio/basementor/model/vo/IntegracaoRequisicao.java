/*
 * Persists one IntegracaoRequisicao run for a company and a date range: Short option flags plus
 * four child lists. The lists of species, subspecies and requisition natures hold references to
 * those records. The itens list holds the rows produced per lot date, each with its own lot,
 * requisitions and entries. Every child writes its foreign key through its own
 * integracaoRequisicao field.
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
public class IntegracaoRequisicao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Nothing here checks that dataInicial is before dataFinal, so callers must keep that order.
     */
    private Date dataFinal;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Cascade ALL with orphanRemoval: removing a species entry deletes only the join row, not the
     * Especie it names.
     */
    @OneToMany(mappedBy = "integracaoRequisicao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegracaoRequisicaoEspecie> especies = new ArrayList<>();
    /**
     * A Short flag like the gerar fields below.
     */
    private Short excluirItensCustoZero;
    private Short gerarLancAnalitico;
    private Short gerarLancCentroCusto;
    private Short gerarLancContabil;
    private Short gerarLancGerencial;
    /**
     * Dropping an item, or deleting the run, deletes that item. Through the item's own cascades it
     * also deletes the item's lot, requisitions and entries.
     */
    @OneToMany(mappedBy = "integracaoRequisicao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegracaoRequisicaoItem> itens = new ArrayList<>();
    @OneToMany(mappedBy = "integracaoRequisicao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegracaoRequisicaoNaturezaRequisicao> naturezasRequisicao = new ArrayList<>();
    @OneToMany(mappedBy = "integracaoRequisicao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegracaoRequisicaoSubespecie> subespecies = new ArrayList<>();
}
