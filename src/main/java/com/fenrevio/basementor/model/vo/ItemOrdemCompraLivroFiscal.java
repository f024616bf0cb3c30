/*
 * JPA entity holding per-item fiscal amounts, rates and reductions that an ItemOrdemCompra reaches
 * through its cascaded itemOrdemCompraLF link; this class keeps no reference back to the item.
 * Lombok generates a getter and setter for every field. Its four lazy many-to-one links are not
 * cascaded.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemOrdemCompraLivroFiscal implements InterfaceVO {

    /**
     * Assigned from a database sequence on persist and null before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaIcms;
    private Double aliquotaIcmsST;
    private Short calcularIcmsST;
    private Double descontoPadraoIcmsST;
    private Double indiceAlteracaoIcmsST;
    /**
     * Fields given 0.0 start at zero on a new instance rather than null. Fields without an
     * initializer, such as valorSestSenat and valorTotal, start null, and arithmetic that unboxes
     * one of them throws NullPointerException. Loading from the database overwrites the
     * initializer with the stored value.
     */
    private Double valorIcmsSimples = 0.0;
    private Double valorSestSenat;
    private Double valorTotal;
    private Double vrBcCalculoIcmsSt = 0.0;
    private Double vrCofins = 0.0;
    private Double vrContSoc;
    private Double vrDifAliquota = 0.0;
    private Double vrFreteExterno = 0.0;
    private Double vrFunrural = 0.0;
    private Double vrIcms = 0.0;
    private Double vrIcmsDispensado = 0.0;
    private Double vrIcmsOutros = 0.0;
    private Double vrIcmsSemAprov = 0.0;
    private Double vrIcmsSt = 0.0;
    private Double vrIcmsTributado = 0.0;
    private Double vrInss = 0.0;
    private Double vrIpiComercio = 0.0;
    private Double vrIpiIndustria = 0.0;
    private Double vrIpiIsento = 0.0;
    private Double vrIpiObservacao = 0.0;
    private Double vrIpiOutros = 0.0;
    private Double vrIpiTributado = 0.0;
    private Double vrIrrf = 0.0;
    private Double vrIss = 0.0;
    private Double vrLei10833 = 0.0;
    private Double vrOutros = 0.0;
    private Double vrPis = 0.0;
    private Double aliquotaCofins;
    private Double aliquotaCofinsSt;
    private Double aliquotaContSoc;
    private Double aliquotaFunrural;
    private Double aliquotaIcmsSimples;
    private Double aliquotaInss;
    private Double aliquotaIpi;
    private Double aliquotaIrrf;
    private Double aliquotaIss;
    private Double aliquotaLei10833;
    private Double aliquotaOutros;
    private Double aliquotaPis;
    private Double aliquotaPisSt;
    private Double aliquotaSestSenat;
    /**
     * Lazy and not cascaded: assigning a CategoriaSt only stores its key, so that object must
     * already be persistent when this row is flushed. The same holds for cfop, modalidadeIcmsSt
     * and ufIcmsSt.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_ST")
    private CategoriaSt categoriaSt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    private Double indPeriodoApuracao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS_ST")
    private ModalidadeIcmsSt modalidadeIcmsSt;
    private Double percRedBcInss;
    private Double percRedContSoc;
    private Double percRedFunrural;
    private Double percRedIrrf;
    private Double percRedLei10833;
    private Double percRedOutros;
    private Double percRedSestSenat;
    private Double percReducaoBCIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_ICMS_ST")
    private UnidadeFederativa ufIcmsSt;
    private Double vrBCCofins;
    private Double vrBCCofinsSt;
    private Double vrBCPis;
    private Double vrBCPisSt;
    /**
     * Unlike vrBcCalculoIcmsSt, this field has no initializer and starts null.
     */
    private Double vrBcCalculoIcms;
    private Double vrCofinsSt;
    private Double vrDespAduaneira;
    private Double vrIcmsIsento;
    private Double vrImpostoImportacao;
    private Double vrIof;
    private Double vrPisSt;

    public ItemOrdemCompraLivroFiscal() {
    }
}
