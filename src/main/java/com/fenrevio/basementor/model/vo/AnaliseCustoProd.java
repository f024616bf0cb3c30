/*
 * Persists a production cost analysis over a date range for a company, owning its cell costs, cell
 * apportionments and account entries, which are saved and deleted with it.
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
public class AnaliseCustoProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_CUSTO_PROD_LOG")
    private AnaliseCustoProdLog analiseCustoProdLog;
    private Date dataFinal;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short tipoProcDevolucoes;
    /**
     * The two cell lists are inverse sides: their rows are linked only through each child's
     * analiseCustoProd field, which must be set before saving.
     */
    @OneToMany(mappedBy = "analiseCustoProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnaliseCustoCelProd> analiseCustoCelProd = new ArrayList<>();
    @OneToMany(mappedBy = "analiseCustoProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnaliseCustoCelProdRateio> analiseCustoCelProdRateio = new ArrayList<>();
    /**
     * Unidirectional: ID_ANALISE_CUSTO_PROD in the entry table is written from this list, so these
     * entries need no back-reference.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_ANALISE_CUSTO_PROD")
    private List<AnaliseCustoPlanoConta> analiseCustoPlanoConta = new ArrayList<>();
}
