/*
 * Computes substitution (ST) ICMS for an item and writes it into an IcmsCalculado, for subclasses
 * that call it after their own ICMS is set. calcularSt picks a plain or presumed ST base. It then
 * either prices the item from a per-unit table value, or scales the base by an index, a discount
 * and a rate found by ST category or by fiscal-model item, and subtracts the own-operation ICMS.
 * calcularFCPSt must run afterward, because it reads the ST base that calcularSt stored. Lookup
 * services are fetched from the Spring context on every call.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalcIcmsST;
import com.fenrevio.basementor.constants.enums.modalidadeicmsst.EnumConstModIcmsST;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.EnumExcepImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;
import com.fenrevio.basementorservice.service.interfaces.ServiceAliquotaSt;
import com.fenrevio.basementorservice.service.interfaces.ServiceModeloFiscalICMSSTItem;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

public class BaseIcmsST extends BaseIcms {

    /**
     * Starts from the product value and applies each charge only when its fiscal-model flag equals
     * 1. The percentage reduction comes last, so it also shrinks the added charges. Example: 1000
     * with a 100 discount and 50 freight included, then a 10% reduction, gives 950 and then 855.
     */
    private double getBCST(IcmsParams params) {
        double bcIcmsst = params.getValorProdServ();
        if (params.getModeloFiscalIcms().getIncluiDescontoST() == 1) {
            bcIcmsst -= params.getValorDesconto();
        }
        if (params.getModeloFiscalIcms().getIncluiDespAcessST() == 1) {
            bcIcmsst += params.getValorDespAcessorias();
        }
        if (params.getModeloFiscalIcms().getIncluiFreteST() == 1) {
            bcIcmsst += params.getValorFrete();
        }
        if (params.getModeloFiscalIcms().getIncluiSeguroST() == 1) {
            bcIcmsst += params.getValorSeguro();
        }
        if (params.getModeloFiscalIcms().getIncluiIPIST() == 1) {
            // Adds only the IPI portion marked as part of the ICMS base, so getIpiCalculado must
            // return a value whenever this flag is 1.
            bcIcmsst += params.getIpiCalculado().getValorIpiCompoeBCICMS();
        }
        if ((params.getModeloFiscalIcms().getReducaoBaseCalcIcmsST() != null)
                && (params.getModeloFiscalIcms().getReducaoBaseCalcIcmsST() > 0)) {
            bcIcmsst -= (bcIcmsst * params.getModeloFiscalIcms().getReducaoBaseCalcIcmsST()) / 100;
        }
        return bcIcmsst;
    }

    /**
     * Subtracts the ICMS value already held in calc, so callers must set it before calling.
     */
    protected void calcularSt(IcmsParams params, IcmsCalculado calc) throws ExceptionImpostoIcms {
        calcularSt(params, calc, calc.getValorIcms());
    }

    protected void calcularSt(IcmsParams params, IcmsCalculado calc, double valorIcms) throws ExceptionImpostoIcms {
        // A null tax type, or a tax type of 2, returns before anything is written, not even the ST
        // base.
        if ((params.getModeloFiscalIcms().getTipoTributacaoIcmsSt() == null) || params.getModeloFiscalIcms().getTipoTributacaoIcmsSt().equals((short) 2)) {
            return;
        }
        double bcIcmsst = 0;
        // Flag 0 selects the plain base; any other value selects the presumed base.
        if (params.getModeloFiscalIcms().getCalcularIcmsPresumidoST() == 0) {
            bcIcmsst = getBCST(params);
        } else {
            bcIcmsst = getBCSTPresumido(params);
        }

        // The base is stored before the NAO_CALCULAR check, so that type still leaves this base in
        // calc. getModalidadeIcmsSt must be non-null even then, because it is read first.
        calc.setBaseCalculoIcmsST(bcIcmsst);
        EnumConstModIcmsST modalidade = EnumConstModIcmsST.get(params.getModeloFiscalIcms().getModalidadeIcmsSt().getCodigo());
        EnumConstTipoCalcIcmsST tipoCalcST = EnumConstTipoCalcIcmsST.get(params.getModeloFiscalIcms().getTipoTributacaoIcmsSt());
        if (tipoCalcST == EnumConstTipoCalcIcmsST.NAO_CALCULAR) {
            return;
        }

        // The table-price modality ignores the computed base. The value is quantity times the
        // product's per-unit table amount, and that amount and the quantity overwrite the rate and
        // base fields. Example: 10 units at 2.5 give 25.
        if (modalidade == EnumConstModIcmsST.PRECO_TAB_MAX_SUG) {
            calc.setValorIcmsST(params.getQuantidadeTotal() * params.getProduto().getValorTabICMSST());
            calc.setAliquotaIcmsST(params.getProduto().getValorTabICMSST());
            calc.setBaseCalculoIcmsST(params.getQuantidadeTotal());
        } else {

            if (tipoCalcST == EnumConstTipoCalcIcmsST.CALCULAR_CATEGORIA) {
                putValoresSTAliquotaST(params, calc, valorIcms);
            } else {
                putValoresSTModeloFiscalST(params, calc, valorIcms);
            }
        }
    }

    /**
     * Does nothing for NF-e versions below 4. With ICMS sharing it sets ordinary FCP on the own
     * ICMS base. Otherwise it puts FCP on the ST base and clears ordinary and retained FCP, but
     * only when both the ST base and the rate are positive; in any other case calc is unchanged.
     */
    protected void calcularFCPSt(IcmsParams params, IcmsCalculado calc) {
        if (params.getVersaoNFe() >= 4) {
            if (isCalcularPartilhaIcms(params)) {
                double aliquotaFCP = getAliquotaFCPPartilha(params, getDadosFiscaisUf(params));
                calc.setAliquotaFCP(aliquotaFCP);
                calc.setValorFCP(calc.getBaseCalculoIcms() * (aliquotaFCP / 100d));
            } else {
                double aliquotaFCP = getAliquotaFCP(params, getDadosFiscaisUf(params));
                if ((calc.getBaseCalculoIcmsST() > 0) && (aliquotaFCP > 0)) {
                    // Example: an ST base of 1400 at 2% gives an FCP ST of 28, rounded to 2
                    // places.
                    calc.setValorFCPST(arrredondarNumero(calc.getBaseCalculoIcmsST() * (aliquotaFCP / 100d), 2, params.getTipoArredondamento()));
                    calc.setAliquotaFCPST(aliquotaFCP);
                    calc.setBaseCalculoFCPST(calc.getBaseCalculoIcmsST());

                    calc.setValorFCP(0d);
                    calc.setAliquotaFCP(0d);
                    calc.setBaseCalculoFCP(0d);
                    calc.setValorFCPSTRetidos(0d);
                    calc.setAliquotaFCPSTRetido(0d);
                    calc.setBaseCalculoFCPSTRetido(0d);
                }
            }
        }
    }

    /**
     * Peels rates off the product value in a fixed order, rounding after each step: subtract PIS
     * plus COFINS, subtract ICMS, add IPI. It then applies the same flagged charges and reduction
     * as getBCST. The four boxed rates must be non-null. Example: 1000 with 9.25, 12 and 10 gives
     * 907.5, 798.6 and then 878.46.
     */
    private double getBCSTPresumido(IcmsParams params) {
        double bcIcmsst = params.getValorProdServ();

        Double aliqPisSuf = params.getAliqPisSuf();
        Double aliqCofinsSuf = params.getAliqCofinsSuf();
        Double aliqIcmsSuf = params.getAliqIcmsSuf();
        Double aliqIpiSuf = params.getAliqIpiSuf();
        bcIcmsst = arrredondarNumero(
                bcIcmsst - (((bcIcmsst * ((aliqPisSuf + aliqCofinsSuf)
                        / 100))))
                , 2, params.getTipoArredondamento());

        bcIcmsst = arrredondarNumero(bcIcmsst - (bcIcmsst * (aliqIcmsSuf / 100)), 2, params.getTipoArredondamento());
        bcIcmsst = arrredondarNumero(bcIcmsst + (bcIcmsst * (aliqIpiSuf / 100)),2,params.getTipoArredondamento());
        // Charges are added after the rate steps, so no rate applies to discount, freight,
        // insurance or expenses.
        if (params.getModeloFiscalIcms().getIncluiDescontoST() == 1) {
            bcIcmsst -= params.getValorDesconto();
        }
        if (params.getModeloFiscalIcms().getIncluiDespAcessST() == 1) {
            bcIcmsst += params.getValorDespAcessorias();
        }
        if (params.getModeloFiscalIcms().getIncluiFreteST() == 1) {
            bcIcmsst += params.getValorFrete();
        }
        if (params.getModeloFiscalIcms().getIncluiSeguroST() == 1) {
            bcIcmsst += params.getValorSeguro();
        }
        if (params.getModeloFiscalIcms().getIncluiIPIST() == 1) {
            bcIcmsst += params.getIpiCalculado().getValorIpiCompoeBCICMS() ;
        }
        if ((params.getModeloFiscalIcms().getReducaoBaseCalcIcmsST() != null)
                && (params.getModeloFiscalIcms().getReducaoBaseCalcIcmsST() > 0)) {
            bcIcmsst -= (bcIcmsst * params.getModeloFiscalIcms().getReducaoBaseCalcIcmsST()) / 100;
        }
        return bcIcmsst;
    }

    /**
     * Finds the category, then the rate row for the destination state, and derives base and value
     * from that row. A missing category or row is swallowed for incidence codes 90, 190, 290 and
     * 900, leaving calc as calcularSt left it. For any other code the exception propagates.
     */
    private void putValoresSTAliquotaST(IcmsParams params, IcmsCalculado calc, double valorIcms) throws ExceptionImpostoIcms {
        try {
            CategoriaSt cat = getCategoriaIcmsSt(params);
            if (cat == null) {
                throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.CATEGORIA_ST_NAO_INFORMADA, new Object[]{params.getProduto()});
            }
            AliquotaSt al = procurarAliquotaSt(cat, params.getUfDestino());
            calc.setIndiceAlteracaoST(al.getIndiceAlteracao());
            calc.setAliquotaIcmsST(al.getAliquotaIcms());
            calc.setValorDescontoPadraoST(al.getDescontoPadrao());

            // The discount is a percentage of the incoming base, not of the indexed base. Example:
            // base 1000, index 1.4 and discount 10 give 1400 - 100 = 1300; at 18% that is 234, and
            // minus an own ICMS of 120 it is 114.
            Double bcSt = ((calc.getBaseCalculoIcmsST() * al.getIndiceAlteracao()) - ((calc.getBaseCalculoIcmsST()) * (al.getDescontoPadrao() / 100)));
            bcSt = arrredondarNumero(bcSt, 2, params.getTipoArredondamento());

            Double valorSt = (bcSt * (al.getAliquotaIcms() / 100)) - valorIcms;
            // For presumed bases with destination AP, it also subtracts interstate ICMS over the
            // product value with only PIS and COFINS removed, rounded on its own. valueOf throws
            // if the sigla matches no constant.
            if ((params.getModeloFiscalIcms().getCalcularIcmsPresumidoST() == 1)
                    && EnumConstUF.valueOf(params.getUfDestino().getSigla()) == EnumConstUF.AP) {
                Double aliquotaIcms = getAliquotaICMS(params.getUfOrigem(), params.getUfDestino());
                Double bc = getBCAbatendoSomentePisCofins(params);
                valorSt -= arrredondarNumero(bc * (aliquotaIcms / 100), 2, params.getTipoArredondamento());
            }
            // Credits larger than the ST debit clamp the value to zero instead of going negative.
            if (valorSt < 0) {
                valorSt = 0.0;
            }
            calc.setBaseCalculoIcmsST(arrredondarNumero(bcSt, 2, params.getTipoArredondamento()));
            calc.setValorIcmsST(arrredondarNumero(valorSt, 2, params.getTipoArredondamento()));
        } catch (ExceptionImpostoIcms ex) {
            if (ex.getErrorCode().equals(EnumExcepImpostoIcms.CATEGORIA_ST_NAO_INFORMADA.errorCode)
                    || ex.getErrorCode().equals(EnumExcepImpostoIcms.ALIQUOTA_ST_NAO_ENCONTRADA.errorCode)) {
                Integer codigo = new Integer(params.getModeloFiscalIcms().getIncidenciaIcms().getCodigo());
                if (codigo.intValue() == 90 || codigo.intValue() == 190 || codigo.intValue() == 290 || codigo.intValue() == 900) {
                    return;
                }
            }
            throw ex;
        }
    }

    /**
     * If the tax type equals the informed-category constant, the model's own category is used;
     * otherwise the product's. Either may be null.
     */
    private CategoriaSt getCategoriaIcmsSt(IcmsParams params) {
        if (params.getModeloFiscalIcms().getTipoTributacaoIcmsSt() == EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_INFORMADA.value) {
            return params.getModeloFiscalIcms().getCategoriaST();
        } else {
            return params.getProduto().getCategoriaSutr();
        }
    }

    /**
     * Turns a missing row into ALIQUOTA_ST_NAO_ENCONTRADA, with the state and the category as
     * arguments.
     */
    private AliquotaSt procurarAliquotaSt(CategoriaSt cat, UnidadeFederativa ufDestino) throws ExceptionImpostoIcms {
        ServiceAliquotaSt serviceAliquotaSt = ConfApplicationContext.getBean(ServiceAliquotaSt.class);
        AliquotaSt al = serviceAliquotaSt.get(cat, ufDestino);
        if (al == null) {
            throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.ALIQUOTA_ST_NAO_ENCONTRADA, new Object[]{ufDestino, cat});
        }
        return al;
    }


    /**
     * Removes only PIS and COFINS, rounded once, with no charges or reduction. Example: 1000 at
     * 9.25 gives 907.5.
     */
    private Double getBCAbatendoSomentePisCofins(IcmsParams params) {
        double bcIcmsst = params.getValorProdServ();

        Double aliqPisSuf = params.getAliqPisSuf();
        Double aliqCofinsSuf = params.getAliqCofinsSuf();
        bcIcmsst = arrredondarNumero(bcIcmsst - (((bcIcmsst * ((aliqPisSuf + aliqCofinsSuf) / 100)))), 2, params.getTipoArredondamento());

        return bcIcmsst;
    }

    /**
     * With no matching item, incidence codes 90, 190, 290 and 900 return with only the base set.
     * Any other code throws MODELO_FISCAL_ST_NAO_ENCONTRADO, carrying the lookup keys.
     */
    private void putValoresSTModeloFiscalST(IcmsParams params, IcmsCalculado calc, double valorIcms) throws ExceptionImpostoIcms {
        ModeloFiscalICMSSTItem mod = getModeloFiscalItem(params);
        if (mod == null) {
            Integer codigo = new Integer(params.getModeloFiscalIcms().getIncidenciaIcms().getCodigo());
            if (codigo.intValue() == 90 || codigo.intValue() == 190 || codigo.intValue() == 290 || codigo.intValue() == 900) {
                return;
            } else {
                throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.MODELO_FISCAL_ST_NAO_ENCONTRADO, new Object[]{getCategoriaIcmsSt(params), params.getProduto().getNcm(), params.getEmpresa().getEmpresaDados().getCnae(), params.getUfDestino(), params.getModeloFiscalIcms().getIncidenciaIcms(), getSimOrNao(params.getConsumidorFinal())});
            }
        }
        calc.setIndiceAlteracaoST(mod.getIndiceAlteracao());
        calc.setAliquotaIcmsST(mod.getAliquotaIcms());
        calc.setValorDescontoPadraoST(mod.getDescontoPadrao());

        // For regime codes 1 and 2 with a positive own rate, the passed valorIcms is replaced by
        // the pre-index ST base times calc's own rate. Example: 1000 at 12% gives 120.
        if (((params.getEmpresa().getEmpresaDados().getRegimeTributario().getCodigo().intValue() == 1)
                || (params.getEmpresa().getEmpresaDados().getRegimeTributario().getCodigo().intValue() == 2)) &&
                (calc.getAliquotaIcms() > 0)) {
            valorIcms = (calc.getBaseCalculoIcmsST() * calc.getAliquotaIcms()) / 100;
        }

        Double bcSt = ((calc.getBaseCalculoIcmsST() * mod.getIndiceAlteracao()) - ((calc.getBaseCalculoIcmsST()) * (mod.getDescontoPadrao() / 100)));
        bcSt = arrredondarNumero(bcSt, 2, params.getTipoArredondamento());
        Double valorSt = (bcSt * (mod.getAliquotaIcms() / 100)) - valorIcms;
        // Subtracts the interstate ICMS over the unrounded pre-index base. Example: 1000 at 12%
        // subtracts 120.
        if (params.getModeloFiscalIcms().getCalcularIcmsPresumidoST() == 1) {
            Double aliquotaIcms = getAliquotaICMS(params.getUfOrigem(), params.getUfDestino());
            valorSt -= (calc.getBaseCalculoIcmsST() * (aliquotaIcms / 100));
        }
        if (valorSt < 0) {
            valorSt = 0.0;
        }
        calc.setBaseCalculoIcmsST(arrredondarNumero(bcSt, 2, params.getTipoArredondamento()));
        calc.setValorIcmsST(arrredondarNumero(valorSt, 2, params.getTipoArredondamento()));
    }

    /**
     * A null flag, or any flag other than SIM, yields Não.
     */
    private String getSimOrNao(EnumConstantsMentorSimNao consumidorFinal) {
        if (consumidorFinal == EnumConstantsMentorSimNao.SIM) {
            return "Sim";
        }
        return "Não";
    }

    /**
     * Resolves the category the same way as the rate-table path, so both paths search the same
     * category.
     */
    private ModeloFiscalICMSSTItem getModeloFiscalItem(IcmsParams params) {
        ServiceModeloFiscalICMSSTItem serviceModeloFiscalICMSSTItem = ConfApplicationContext.getBean(ServiceModeloFiscalICMSSTItem.class);
        return serviceModeloFiscalICMSSTItem.get(params.getProduto().getNcm(), params.getUfDestino(),
                params.getEmpresa(), params.getEmpresa().getEmpresaDados().getCnae(),
                params.getModeloFiscalIcms().getIncidenciaIcms(), params.getContribuinteEstado(),
                params.getUsarCatSTModeloIcmsST(), getCategoriaIcmsSt(params), params.getConsumidorFinal());
    }

}
