/*
 * JPA entity SubdivisaoOSProdLinhaProd, tied to an OrdemServicoProdLinhaProd. It carries planned
 * hours and quantities, dates, an order number, a bar code and lazy references to a CentroCusto,
 * GradeCor, GradeFormulaProduto, LoteFabricacao and RoteiroProducao. It owns its
 * NecessidadeProducao rows outright, and they are saved and deleted with it.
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
public class SubdivisaoOSProdLinhaProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * None of the lazy many-to-one references cascades. Each must be persisted before this row is
     * saved, and reading them needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private Date dataFechamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_FORMULA_PRODUTO")
    private GradeFormulaProduto gradeFormulaProduto;
    private Double horasPrevistas;
    private String infLoteFabricaoEvt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    /**
     * The foreign key ID_SUB_OS_PRO_LIN_PRO_NECE_PROD sits on the NecessidadeProducao rows and is
     * written from this side, so those rows need no back-reference. Dropping one from the list
     * deletes it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_SUB_OS_PRO_LIN_PRO_NECE_PROD")
    private List<NecessidadeProducao> necessidadesProducao = new ArrayList<>();
    private Short nrOrdem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORD_SERVICO_PROD_LINHA_PROD")
    private OrdemServicoProdLinhaProd ordemServicoProdLinhaProd;
    private Double quantidadePrevista;
    private Double quantidadeRefPrevProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ROTEIRO_PRODUCAO")
    private RoteiroProducao roteiroProducao;
    private Date dataPrevisao;
    private String codigoBarras;
    private Date dataAtualizacao;

    /**
     * No-argument constructor JPA relies on to create loaded instances.
     */
    public SubdivisaoOSProdLinhaProd() {
    }
}
