/*
 * Carries every input the ICMS calculation reads for one item. These include the IPI and
 * PIS/COFINS results, the fiscal model, the item's money values, rounding and NF-e version, the
 * *Suf rates, origin and destination states, product, company and yes/no flags. The constructor
 * fills every field except one. IcmsCalculado keeps a reference to an instance, so each result
 * stays linked to the inputs that produced it.
 */
package com.fenrevio.basementorservice.components.impostos.icms.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.components.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsCalculado;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IcmsParams {

    /**
     * These hold results of other tax calculations. They are supplied ready-made rather than
     * computed here.
     */
    private IPICalculado ipiCalculado;
    private PisCofinsCalculado pisCofinsCalculado;
    private ModeloFiscalIcms modeloFiscalIcms;

    /**
     * The money fields are boxed Double, and the constructor stores them without checks, so any of
     * them may be null and code reading them must allow for that.
     */
    private Double valorFrete;
    private Double valorSeguro;
    private Double valorDespAcessorias;
    private Double valorDesconto;
    private Double valorProdServ;

    private EnumConstCfop tipoCfop;

    private EnumConstTipoArredondamento tipoArredondamento;
    private Integer versaoNFe;

    private Double aliqPisSuf;
    private Double aliqCofinsSuf;
    private Double aliqIcmsSuf;
    private Double aliqIpiSuf;
    private Double quantidadeTotal;

    private UnidadeFederativa ufOrigem;
    private UnidadeFederativa ufDestino;

    private Produto produto;
    private Empresa empresa;

    private EnumConstantsMentorSimNao consumidorFinal;
    private EnumConstantsMentorSimNao embutirIpiBCIcms;
    private EnumConstantsMentorSimNao embutirIcmsSTBCIcms;
    private EnumConstContrEstadoIcms contribuinteEstado;
    private Double aliquotaIcms;
    private Double percRedBCIcms;
    private Date dataEmissao;
    private EnumConstantsMentorEntSaida entradaSaida;
    private EnumConstantsMentorSimNao calculaDifAliquotaEntrada;
    /**
     * The constructor does not take this flag, so it stays null until setUsarCatSTModeloIcmsST is
     * called after construction.
     */
    private EnumConstantsMentorSimNao usarCatSTModeloIcmsST;

    /**
     * Arguments are positional, and many share the type Double or EnumConstantsMentorSimNao.
     * Swapping two of them, for example valorFrete and valorSeguro, still compiles and quietly
     * puts each value in the other's field. Every value, the mutable Date included, is stored by
     * reference with no null or range check.
     */
    public IcmsParams(
            IPICalculado ipiCalculado,
            PisCofinsCalculado pisCofinsCalculado,
            ModeloFiscalIcms modeloFiscalIcms,
            Double valorFrete,
            Double valorSeguro,
            Double valorDespAcessorias,
            Double valorDesconto,
            Double valorProdServ,
            EnumConstCfop tipoCfop,
            EnumConstTipoArredondamento tipoArredondamento,
            Integer versaoNFe,
            Double aliqPisSuf,
            Double aliqCofinsSuf,
            Double aliqIcmsSuf,
            Double aliqIpiSuf,
            Double quantidadeTotal,
            UnidadeFederativa ufOrigem,
            UnidadeFederativa ufDestino,
            Produto produto,
            Empresa empresa,
            EnumConstantsMentorSimNao consumidorFinal,
            EnumConstantsMentorSimNao embutirIpiBCIcms,
            EnumConstantsMentorSimNao embutirIcmsSTBCIcms,
            EnumConstContrEstadoIcms contribuinteEstado,
            Double aliquotaIcms,
            Double percRedBCIcms,
            Date dataEmissao,
            EnumConstantsMentorEntSaida entradaSaida,
            EnumConstantsMentorSimNao calculaDifAliquotaEntrada
    ) {
        this.ipiCalculado = ipiCalculado;
        this.pisCofinsCalculado = pisCofinsCalculado;
        this.modeloFiscalIcms = modeloFiscalIcms;
        this.valorFrete = valorFrete;
        this.valorSeguro = valorSeguro;
        this.valorDespAcessorias = valorDespAcessorias;
        this.valorDesconto = valorDesconto;
        this.valorProdServ = valorProdServ;
        this.tipoCfop = tipoCfop;
        this.tipoArredondamento = tipoArredondamento;
        this.versaoNFe = versaoNFe;
        this.aliqPisSuf = aliqPisSuf;
        this.aliqCofinsSuf = aliqCofinsSuf;
        this.aliqIcmsSuf = aliqIcmsSuf;
        this.aliqIpiSuf = aliqIpiSuf;
        this.quantidadeTotal = quantidadeTotal;
        this.ufOrigem = ufOrigem;
        this.ufDestino = ufDestino;
        this.produto = produto;
        this.empresa = empresa;
        this.consumidorFinal = consumidorFinal;
        this.embutirIpiBCIcms = embutirIpiBCIcms;
        this.embutirIcmsSTBCIcms = embutirIcmsSTBCIcms;
        this.contribuinteEstado = contribuinteEstado;
        this.aliquotaIcms = aliquotaIcms;
        this.percRedBCIcms = percRedBCIcms;
        this.dataEmissao = dataEmissao;
        this.entradaSaida = entradaSaida;
        this.calculaDifAliquotaEntrada = calculaDifAliquotaEntrada;
    }

    public void setEmbutirIpiBCIcms(EnumConstantsMentorSimNao embutirIpiSTBCIcms) {
        this.embutirIpiBCIcms = embutirIpiSTBCIcms;
    }

}
