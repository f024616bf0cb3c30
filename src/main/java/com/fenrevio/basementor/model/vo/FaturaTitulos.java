/*
 * Groups titles under one billing record with dates, company, person, account, payment conditions
 * and group. It fully owns its FaturaTituloNF rows but only persists and merges its Titulo rows,
 * which outlive it; both child classes hold the faturaTitulos key.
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
public class FaturaTitulos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    private Date dataCadastro;
    private Date dataFatura;
    private Date dataFinal;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Removing an entry here deletes that FaturaTituloNF row.
     */
    @OneToMany(mappedBy = "faturaTitulos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FaturaTituloNF> faturaTituloNF = new ArrayList<>();
    /**
     * Short code with no default; its values are not defined here.
     */
    private Short pagRec;
    private String parcelas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    /**
     * Only persist and merge cascade, so removing this record or a list entry leaves Titulo rows
     * in place; each Titulo's own faturaTitulos field decides the stored link.
     */
    @OneToMany(mappedBy = "faturaTitulos", cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    private List<Titulo> titulos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_FATURA_TITULOS")
    private GrupoFaturaTitulos grupoFaturaTitulos;

    public FaturaTitulos() {
    }
}
