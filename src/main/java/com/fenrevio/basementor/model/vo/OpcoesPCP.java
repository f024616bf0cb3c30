/*
 * Maps a row of PCP options to a JPA entity: string and Short settings plus lazy links to a
 * company, a NaturezaRequisicao and two SituacaoPedidos. Its free-form entries are OpcoesPCPOp
 * rows in opcoesPCPOp. Persisting, merging or removing this entity also persists, merges or
 * removes those rows.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class OpcoesPCP implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Lazy fetch means the company is loaded on first access, so read it while the persistence
     * context is open. No unique constraint is declared, so the mapping allows several option rows
     * per company.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String excecaoGerarReqAuto;
    private String fecharOSQndoApontadoLP;
    /**
     * The explicit column name fixes the mapping, so renaming the field leaves the column
     * unchanged.
     */
    @Column(name = "FORMULA_CALCULO_PREVISA_CONSUMO")
    private String formulaCalculoPrevisaoConsumo;
    private String naoAtDtPorDtSubOSSobEnc;
    private String naoGerarReqAutEvt;
    private String naoSugerirLoteEvtLinhaProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    private NaturezaRequisicao naturezaRequisicao;
    /**
     * The child's opcoesPCP field owns the foreign key, so a row added here keeps its link only if
     * its opcoesPCP is also set. Dropping a row from this list deletes it.
     */
    @OneToMany(mappedBy = "opcoesPCP", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesPCPOp> opcoesPCPOp = new ArrayList<>();
    /**
     * The column name differs from the field name; keep the annotation when renaming the field.
     */
    @Column(name = "REMOVER_ITS_ZERADOS_REQUISICAO")
    private String removerItensZeradosRequisicao;
    private Short replicarLoteReqEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SIT_PEDIDOS_COM_PROD")
    private SituacaoPedidos sitPedidosComProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SIT_PEDIDOS_PLAN_PROD")
    private SituacaoPedidos sitPedidosPlanProd;
    private Short tipoAnalNecCompraLP;
    private Short tipoPesqCustoHoraCel;
    private Short tipoProducaoSpedPadrao;
    /**
     * Bound to an explicitly named column rather than one derived from the field name.
     */
    @Column(name = "UTLIZAR_COLAB_EMPRESAS_DIFERENT")
    private String utlizarColaboradorEmpresasDiferentes;
    private Date dataCadastro;

    /**
     * JPA needs a no-argument constructor to build the instances it loads.
     */
    public OpcoesPCP() {
    }
}
