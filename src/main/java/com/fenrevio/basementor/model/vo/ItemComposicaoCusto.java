/*
 * JPA entity for one cost component of an ItemComunicadoProducao, which lists it in
 * itemComposicaoCusto and cascades all operations to it. It records the product, grade, phase,
 * stock centre, company and Colaborador, with reference quantity, average price, and initial and
 * real values. It may also point at an ItemComProdOutrosCustos.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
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
public class ItemComposicaoCusto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Date dataReferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FASE_PRODUTIVA")
    private FaseProdutiva faseProdutiva;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * Cascades persist, merge, refresh and detach but not remove. A new ItemComProdOutrosCustos is
     * saved together with this row, while deleting this row leaves that entry in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_OUTROS_CUSTOS")
    private ItemComProdOutrosCustos itemOutrosCustos;
    /**
     * Starts at 0.0, like the quantity and value fields below, so a new instance avoids null
     * unboxing in arithmetic.
     */
    private Double precoMedio = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidadeRef = 0.0;
    private Double valorInicial = 0.0;
    private Double valorReal = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_COM_PRODUCAO")
    private ItemComunicadoProducao itemComProducao;

    public ItemComposicaoCusto() {
    }
}
