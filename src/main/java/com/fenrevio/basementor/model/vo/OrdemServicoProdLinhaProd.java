/*
 * A JPA entity for a line-production order. It links lazily to a grade colour, formula, route,
 * period, partner, third-party note grade and SPED production type, and holds planned quantities,
 * hours and dates. It owns lists of subdivisions and planned production items that are saved and
 * deleted with it. Its code comes from GeradorCodigoOrdemServico on each insert and update.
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
import org.hibernate.annotations.GenerationTime;
import org.hibernate.annotations.GeneratorType;

@Entity
@Getter
@Setter
public class OrdemServicoProdLinhaProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This shares its generator class with OrdemServico, which picks GEN_OS_PROD_LINHA_PROD_CODIGO
     * for this class, so each kind of order draws from its own numbering. A code set before saving
     * stays, and a null code becomes that generator's next value.
     */
    @GeneratorType(type = GeradorCodigoOrdemServico.class, when = GenerationTime.ALWAYS)
    private Long codigo;
    private Date dataPrevisao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_FORMULA_PRODUTO")
    private GradeFormulaProduto gradeFormulaProduto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_ITEM_NOTA_TERCEIROS")
    private GradeItemNotaTerceiros gradeItemNotaTerceiros;
    private String naoGerarSubOS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_PARCEIRO")
    private Pessoa pessoaParceiro;
    private Double quantidadePrevProd;
    private Double quantidadeRefPrevProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ROTEIRO_PRODUCAO")
    private RoteiroProducao roteiroProducao;
    /**
     * The subdivisions own the key through their ordemServicoProdLinhaProd field, so each one
     * added here must point back to this order for its key to be written.
     */
    @OneToMany(mappedBy = "ordemServicoProdLinhaProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SubdivisaoOSProdLinhaProd> subDivisoesOS = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PRODUCAO_SPED")
    private TipoProducaoSped tipoProducaoSped;
    private Date dataCadastro;
    private Date dataEmissao;
    private Date dataPrevisaoInicio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PERIODO_PRODUCAO")
    private PeriodoProducao periodoProducao;
    private Double totalHoras;
    /**
     * This is mapped by ordemServicoProdLinProd, spelled without the "ha" found in the
     * subdivisions' field name. The mappedBy text must match the field name in
     * ItemPlanProducaoOSLinProd exactly.
     */
    @OneToMany(mappedBy = "ordemServicoProdLinProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanProducaoOSLinProd> itemPlanProducaoOSLinProd = new ArrayList<>();
    private Date dataAtualizacao;

    /**
     * JPA builds instances through this no-argument constructor when it reads rows.
     */
    public OrdemServicoProdLinhaProd() {
    }
}
